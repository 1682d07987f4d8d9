<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>模型属性</title></head>
<body>
<h1>模型属性</h1>
<form method="post" action="save.action">
	<input type="hidden" name="detailId" value="${item.detailId}">
	<input type="hidden" name="modelId" value="${item.modelId}">
	<p>字段英文名 <input name="columnEname" value="${item.columnEname}"></p>
	<p>字段中文名 <input name="columnCname" value="${item.columnCname}"></p>
	<p>主键 <select name="primaryKey">
		<option value="000">否</option>
		<option value="1" ${item.primaryKey == '1' ? 'selected' : ''}>是</option>
	</select></p>
	<p><button type="submit">保存</button></p>
</form>
<p><a href="list.action?modelId=${item.modelId}">返回</a></p>
</body>
</html>
