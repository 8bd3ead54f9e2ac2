/*
 * JUnit rule that starts a local HTTP image server over a fixtures directory before each test and
 * routes plain HTTP traffic to it as a proxy. After each test it tears down Glide first, then
 * stops the server.
 */
package cn.galvetia.vangelis.makeonec;

import backend.ImageServer;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

import org.junit.rules.ExternalResource;

//每个测试启动图片服务替身并让图片请求经它取图；结束时重置Glide（全局单例），免得带入未完成的加载
public class BackendImages extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = ImageServer.start(new File("stubs/backend/files"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port comes from the server's bound address, so whatever port the server
        // actually got is the one used.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        Glide.tearDown();
        server.stop(0);
    }
}
