/*
 * Records microphone audio into a new timestamped 3GP file for about two seconds. startRecording
 * configures and starts a recorder held in mRecorder, then starts a timer. The timer's finish
 * callback stops and releases that same recorder.
 */
package com.selrivex.mobillo.apputils;

import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class MediaUtils {

    private MediaRecorder mRecorder;
    private final String LOG_TAG="MediaUtils";

    public void startRecording(){
        // The setter order follows the MediaRecorder state machine: audio source before output
        // format, then output file and encoder, all before prepare.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(getFIleName());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
            // A recorder that failed to prepare cannot start: it is released and nothing records.
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();
        startTimer();
    }

    private void stopRecording(){
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
    }
    /**
     * Each call builds a different name from the current milliseconds, giving
     * audiorecordtest<millis>.3gp under external storage.
     */
    public String getFIleName(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()+
        "/audiorecordtest"+System.currentTimeMillis()+".3gp";
    }

    // stops the recording after two seconds
    private void startTimer(){
        new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
               stopRecording();
            }
        }.start();


    }
}
