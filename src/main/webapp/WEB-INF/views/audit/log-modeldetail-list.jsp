<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>模型属性列表</title></head>
<body>
<h1>模型属性列表</h1>
<p><a href="add.action?modelId=${modelId}">新增</a></p>
<table border="1">
	<thead><tr><th>字段英文名</th><th>字段中文名</th><th>主键标识</th><th></th></tr></thead>
	<tbody id="rows"></tbody>
</table>
<script>
function cell(tr, text) { tr.insertCell().textContent = text == null ? '' : text; }
function del(id) {
	fetch('del.action?id=' + encodeURIComponent(id)).then(function (r) { return r.json(); })
		.then(function (msg) { alert(msg.msg); load(); });
}
function load() {
	fetch('data.action?modelId=' + encodeURIComponent('${modelId}')).then(function (r) { return r.json(); })
		.then(function (list) {
			var body = document.getElementById('rows');
			body.innerHTML = '';
			list.forEach(function (d) {
				var tr = body.insertRow();
				cell(tr, d.columnEname); cell(tr, d.columnCname); cell(tr, d.primaryKey);
				var ops = tr.insertCell(), edit = document.createElement('a'), drop = document.createElement('a');
				edit.href = 'add.action?id=' + encodeURIComponent(d.detailId); edit.textContent = '修改';
				drop.href = '#'; drop.textContent = '删除';
				drop.onclick = function () { del(d.detailId); return false; };
				ops.append(edit, ' ', drop);
			});
		});
}
load();
</script>
</body>
</html>
