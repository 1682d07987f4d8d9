<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>审计日志模型</title></head>
<body>
<h1>审计日志模型</h1>
<form method="post" action="save.action">
	<input type="hidden" name="modelId" value="${item.modelId}">
	<p>英文标识 <input name="modelEname" value="${item.modelEname}"></p>
	<p>中文名称 <input name="modelCname" value="${item.modelCname}"></p>
	<p>业务 <input name="modelBussiness" value="${item.modelBussiness}"></p>
	<p>系统 <input name="modelSysname" value="${item.modelSysname}"></p>
	<p><button type="submit">保存</button></p>
</form>
</body>
</html>
