/*
 * Carries a session-client factory class and its create info through Intent extras, then rebuilds
 * the client from them in the receiving activity. Both apply overloads write two extras under keys
 * built from SessionClientFactory's class name. getInstance reads those extras back from the given
 * Bundle, or from the activity's intent, creates the factory by reflection and asks it for the
 * client. provideSessionClient passes that result to Dagger.
 */
package com.duanqu.qupai.engine.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import dagger.Module;
import dagger.Provides;

@Module
public class SessionClientActivityModule {


    @PerSessionClient
    @Provides
    VideoSessionClient provideSessionClient(Activity activity, Bundle opt) {
        return getInstance(activity, opt);
    }

    public static Intent apply(Intent in, VideoSessionClient client) {
        return apply(in,
                client.getCreator(),
                client.getCreateInfo());
    }


    public static Intent apply(
            Intent                                           in,
            Class<? extends SessionClientFactory>            clazz,
            VideoSessionCreateInfo info)
    {
        final String creator = SessionClientFactory.class.getName();
        // A Class object is Serializable, so the factory class itself travels in the extra;
        // getInstance later needs it to have an accessible no-argument constructor.
        in.putExtra(creator, (Serializable)clazz);
        in.putExtra(creator+".CREATE_INFO", info);
        return in;
    }

    static VideoSessionClient getInstance(Activity act, Bundle opt) {
        // A null Bundle falls back to the launching intent's extras. If there are no extras, or no
        // factory key, the method returns null instead of throwing.
        if(opt == null) {
            opt = act.getIntent().getExtras();
            if(opt == null) return null;
        }

        final String creatorKey = SessionClientFactory.class.getName();
        Serializable val = opt.getSerializable(creatorKey);
        if(val == null) return null;

        @SuppressWarnings("unchecked")
        Class<? extends SessionClientFactory> creatorClass =
                (Class<? extends SessionClientFactory>)val;

        VideoSessionCreateInfo createInfo =
                (VideoSessionCreateInfo)opt.getSerializable(creatorKey+".CREATE_INFO");

        final SessionClientFactory inst;
        try {
            inst = creatorClass.newInstance();

        } catch (Throwable e) {
            // Reflective instantiation failures are rethrown as AssertionError rather than turned
            // into a null client.
            throw new AssertionError(e);
        }

        return inst.createSessionClient(act, createInfo);
    }
}
