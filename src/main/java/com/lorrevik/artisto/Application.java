/*
 * Sets up app-wide services once at process start. Realm's default configuration, which the
 * palette adapters reach through Realm.getDefaultInstance(), is built here. A Picasso singleton
 * with logging is installed here for later image loads.
 */
package com.lorrevik.artisto;

import com.facebook.FacebookSdk;
import com.lorrevik.artisto.realm.Migration;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class Application  extends android.app.Application
    {
        @Override
        public void onCreate()
        {
            super.onCreate();
            FacebookSdk.sdkInitialize(getApplicationContext());

            // Realm must be initialised before a RealmConfiguration is built. Raising
            // schemaVersion needs a matching step in Migration.
            Realm.init(this);

            RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                    .schemaVersion(4)
                    .migration(new Migration())
                    .build();
            Realm.setDefaultConfiguration(realmConfig);

            Picasso.Builder builder = new Picasso.Builder(this);
            // The second argument is the disk cache size in bytes, so the cache is effectively
            // unbounded.
            builder.downloader(new OkHttpDownloader(this,Integer.MAX_VALUE));
            Picasso built = builder.build();
            built.setLoggingEnabled(true);
            // Picasso refuses a singleton once one exists, so this must run before any other code
            // asks Picasso for its default instance.
            Picasso.setSingletonInstance(built);

        }
    }
