/*
 * Plays one raw sound per start request and stops itself when it ends. onStartCommand maps the
 * type extra to a resource, releases any player still running, creates a new one and starts it;
 * the completion listener and onDestroy both go through release, which nulls the single
 * mediaPlayer field so it is freed once.
 */
package com.branetra.gbdistribution.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.branetra.gbdistribution.R;

/**
 * 推送提示音：MyReciever 传入 type（1、2、3），播放对应的提示音，播完停止服务
 */
public class VideoSerVice extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a type outside 1 to 3 reaches the else branch, which stops this start
        // id without playing.
        int type = intent == null ? 0 : intent.getIntExtra("type", 0);
        int sound;
        if (type == 1) {
            sound = R.raw.order_tip1;
        } else if (type == 2) {
            sound = R.raw.order_tip2;
        } else if (type == 3) {
            sound = R.raw.order_tip3;
        } else {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // 新的提示打断还没播完的
        release();
        mediaPlayer = MediaPlayer.create(this, sound);
        // MediaPlayer.create returns null when the resource cannot be prepared, so that case also
        // ends the request.
        if (mediaPlayer == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final int id = startId;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                // stopSelf with a start id stops the service only if that id is the latest one, so
                // an earlier request cannot end a later one.
                stopSelf(id);
            }
        });
        mediaPlayer.start();
        // START_NOT_STICKY means a killed service is not recreated to replay the sound.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
