package com.calleza.util;

import g.b0;
import g.d0;
import g.e0;

import java.util.concurrent.TimeUnit;

public class HttpHelper {

    /**
     * On any exception the trace is printed and an empty string is returned, so callers cannot
     * tell a failed call from an empty reply.
     */
    public static String executeRequest(String url, e0 body){
        b0.a builder=new b0.a();
        builder.G(35000, TimeUnit.MILLISECONDS);
        builder.H(35000, TimeUnit.MILLISECONDS);
        b0 client=builder.a();
        d0.a b=new d0.a();
        b.h(url);
        b.f(body);
        d0 request=b.a();
        try {

            return client.a(request).z().i().q();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

}
