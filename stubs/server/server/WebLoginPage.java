package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the outside platform's sign-in page that the app's web login (WebLoginActivity)
 * opens: a form that logs in at this server's /user/account/login and hands the token to the
 * app's JS bridge, WebNativeBridge.CallbackWithLoginData('{"token":..}').
 */
public class WebLoginPage implements HttpHandler {

    public static final String PATH = "/web/signin";

    private static final String PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>登录</title></head>\n"
            + "<body>\n"
            + "<form id=\"f\">\n"
            + "<p><input name=\"username\" placeholder=\"账号\"></p>\n"
            + "<p><input name=\"password\" type=\"password\" placeholder=\"密码\"></p>\n"
            + "<p><button type=\"submit\">登录</button></p>\n"
            + "<p id=\"msg\"></p>\n"
            + "</form>\n"
            + "<script>\n"
            + "document.getElementById('f').onsubmit = function (e) {\n"
            + "  e.preventDefault();\n"
            + "  var xhr = new XMLHttpRequest();\n"
            + "  xhr.open('POST', '/user/account/login');\n"
            + "  xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
            + "  xhr.onload = function () {\n"
            + "    var reply = JSON.parse(xhr.responseText);\n"
            + "    if (reply.status === '1000') {\n"
            + "      WebNativeBridge.CallbackWithLoginData(JSON.stringify({token: reply.data.access_token}));\n"
            + "    } else {\n"
            + "      document.getElementById('msg').textContent = reply.msg;\n"
            + "    }\n"
            + "  };\n"
            + "  var form = new FormData(this);\n"
            + "  xhr.send('username=' + encodeURIComponent(form.get('username'))\n"
            + "      + '&password=' + encodeURIComponent(form.get('password')));\n"
            + "};\n"
            + "</script>\n"
            + "</body></html>\n";

    public void register(HttpServer httpServer) {
        httpServer.createContext(PATH, this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
