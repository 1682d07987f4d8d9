<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>操作日志</title></head>
<body>
<h1>操作日志</h1>
<form id="search">
	用户 <input name="createUser">
	类型 <input name="logType">
	机构 <input name="orgId" value="${orgId}">
	系统 <input name="modelSysname">
	业务 <input name="modelBussiness">
	模型 <input name="modelCname">
	日期 <input name="createdTime" placeholder="yyyy-MM-dd">
	每页 <input name="rows" value="10" size="3">
	<input type="hidden" name="page" value="1">
	<button type="submit">查询</button>
</form>
<table border="1">
	<thead><tr><th>类型</th><th>用户</th><th>机构</th><th>IP</th><th>时间</th><th></th></tr></thead>
	<tbody id="rows"></tbody>
</table>
<p><button id="prev">上一页</button> <span id="info"></span> <button id="next">下一页</button></p>
<script>
var form = document.getElementById('search'), total = 0;
function cell(tr, text) { tr.insertCell().textContent = text == null ? '' : text; }
function load() {
	fetch('data.action?' + new URLSearchParams(new FormData(form))).then(function (r) { return r.json(); })
		.then(function (data) {
			var body = document.getElementById('rows');
			body.innerHTML = '';
			total = data.total;
			data.rows.forEach(function (o) {
				var tr = body.insertRow(), view = document.createElement('a');
				cell(tr, o.logType); cell(tr, o.createUser); cell(tr, o.orgEname); cell(tr, o.logIp);
				cell(tr, new Date(o.createdTime).toLocaleString());
				view.href = 'view.action?id=' + encodeURIComponent(o.logId); view.textContent = '查看';
				tr.insertCell().append(view);
			});
			document.getElementById('info').textContent = '第 ' + form.page.value + ' 页，共 ' + total + ' 条';
		});
}
function go(step) {
	var page = Number(form.page.value) + step;
	if (page >= 1 && (page - 1) * form.rows.value < total) { form.page.value = page; load(); }
}
form.onsubmit = function () { form.page.value = 1; load(); return false; };
document.getElementById('prev').onclick = function () { go(-1); };
document.getElementById('next').onclick = function () { go(1); };
load();
</script>
</body>
</html>
