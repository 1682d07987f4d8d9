<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>操作日志详情</title></head>
<body>
<h1>操作日志详情</h1>
<p>类型：${item.logType}　用户：${item.createUser}　机构：${item.orgEname}　IP：${item.logIp}　主键：${item.primaryKey}</p>
<table border="1">
	<thead><tr><th>属性</th><th>名称</th><th>值</th><th>原值</th></tr></thead>
	<tbody id="rows"></tbody>
</table>
<p><a href="list.action">返回</a></p>
<script>
function cell(tr, text) { tr.insertCell().textContent = text == null ? '' : text; }
fetch('detail!data.action?logId=' + encodeURIComponent('${logId}')).then(function (r) { return r.json(); })
	.then(function (list) {
		(list || []).forEach(function (d) {
			var tr = document.getElementById('rows').insertRow();
			cell(tr, d.propertyEname); cell(tr, d.propertyName); cell(tr, d.propertyValue); cell(tr, d.oldValue);
		});
	});
</script>
</body>
</html>
