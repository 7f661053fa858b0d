/*
 * Drives push-to-talk voice recording and upload with a small state machine shared by the UI
 * thread and a background HandlerThread. `scheduleStart` posts a delayed start to the UI handler.
 * `startRecording` shows the panel and hands `PrepareRecordTask` to the voice thread, which
 * configures `MediaRecorder` to write voice.amr and reports back with 0x7890 or an error message.
 * The UI handler then calls `beginRecording`, or stops at once if a stop was requested while
 * preparing. `stopRecording` enforces a 3-second minimum and remembers the file size. `upload`
 * then posts that file on `BackgroundExecutor` and finishes on the UI thread.
 */
package com.belleria.war2victory.game.chat.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.chat.ServerInfo;
import com.belleria.war2victory.data.BackgroundExecutor;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.chat.message.data.ChatMessageData;
import com.belleria.war2victory.game.chat.share.ShareMessageRequest;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.UiDrawUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class VoiceRecorder
{
    //录音状态: 0 空闲, 1 准备中, 2 录音中, 3 出错, 4 请求停止
    private int state = 0;
    /**
     * This field is written both on the voice thread (prepare) and on the UI thread (start, stop,
     * release).
     */
    private MediaRecorder recorder = null;
    
    private final View panel;
    private final ImageView stateImage;
    private final ImageView volumeImage;
    private final TextView infoText;
    private final Button button;
    private final Context context;
    
    private HandlerThread voiceThread;
    private Handler voiceHandler;
    private final Handler uiHandler;
    
    private VoiceRecordListener listener = null;
    /**
     * Set when preparation finishes, not when `start` runs, so the measured duration includes the
     * gap before `beginRecording`.
     */
    private long startTime = 0;
    //录音时长
    private long duration = 0;
    /**
     * The size of voice.amr captured at a successful stop; `upload` compares the current file size
     * against it.
     */
    private long fileLength = 0;
    
    public VoiceRecorder(View panel, Button button, VoiceRecordListener listener, Context context)
    {
        // Recordings go under "/.ww2" on external storage when it is mounted, and under the app
        // cache directory otherwise; `showError(0)` repeats this choice.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            VoiceResources.voicePath = Environment.getExternalStorageDirectory().toString() + "/.ww2";
        }else
        {
            VoiceResources.voicePath = context.getCacheDir().toString();
        }
        this.context = context;
        this.listener = listener;
        this.panel = panel;
        this.button = button;
        
        this.stateImage = (ImageView)panel.findViewById(R.id.voice_state_image);
        this.volumeImage = (ImageView)panel.findViewById(R.id.voice_volume_image);
        this.infoText = (TextView)panel.findViewById(R.id.voice_info);
        
        //消息: 0x123 开始, 0x1234 停止, 0x2345 错误提示结束, 0x4567 刷新音量, 0x5678 出错, 0x7890 准备就绪
        this.uiHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // This Handler is created with no Looper argument, so it binds to the constructing
                // thread's looper, and all state changes below run on that thread.
                switch(msg.what)
                {
                    case 0x123:
                    {
                        startRecording();
                        break;
                    }
                    case 0x1234:
                    {
                        stopRecording();
                        break;
                    }
                    case 0x2345:
                    {
                        // The delayed error-hide message only clears the panel if no new recording
                        // has moved the state away from the error state.
                        if(state == 3)
                        {
                            VoiceRecorder.this.panel.setVisibility(View.GONE);
                            setState(0);
                        }else if(state == 4)
                        {
                            stopRecording();
                        }
                        break;
                    }
                    case 0x4567:
                    {
                        if(state == 2)
                        {
                            updateVolume();                   
                            // The refresh reschedules itself every 200 ms, and the chain ends as
                            // soon as the state leaves recording.
                            uiHandler.sendEmptyMessageDelayed(0x4567, 200);
                        }
                        break;
                    }
                    case 0x5678:
                    {
                        showError((Integer)msg.obj);
                        break;
                    }
                    case 0x7890:
                    {
                        // If `stopRecording` ran during preparation it set state 4, so the
                        // prepared recorder is stopped instead of started.
                        if(state == 1)
                        {
                            beginRecording();
                        }else if(state == 4)
                        {
                            stopRecording();
                        }
                        break;
                    }
                }
            }
        };
        initThread();
    }
    
    /**
     * The listener hears only real transitions; setting the same state twice fires no callback.
     */
    private void setState(int state)
    {
        if(state != this.state)
        {
            this.state = state;
            if(listener != null)
            {
                listener.onUnreadChanged(state);
            }
        }        
    }
    
    /**
     * Error codes as used by the callers are: 0 when the voice file could not be created, 1 for
     * recorder setup or start failure, 2 for a failed stop or a recording shorter than 3 s, and 3
     * for a stop requested during preparation. Each one shows the error icon for one second and
     * then reports `onIdle(code)`.
     */
    private void showError(int code)
    {
        setState(3);

        switch(code)
        {
            case 0:
            {
                infoText.setText(R.string.voice_error);
                // Recomputes `voicePath` in case the storage mount state changed since
                // construction.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    VoiceResources.voicePath = Environment.getExternalStorageDirectory().toString() + "/.ww2";
                }else
                {
                    VoiceResources.voicePath = context.getCacheDir().toString();
                }
                break;
            }
            case 1:
            {
                infoText.setText(R.string.voice_error);
                break;
            }
            case 2:
            case 3:
            {
                infoText.setText(R.string.S09434);
                break;
            }
        }
        
        volumeImage.setVisibility(View.GONE);
        stateImage.setImageBitmap(ImageLoader.loadResource(R.drawable.voice_error));
        panel.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(0x2345, 1000);
        
        if(listener != null)
        {
            listener.onIdle(code);
        }
    }
    
    private void initThread()
    {
        voiceThread = new HandlerThread("voice_thread_pools", Process.THREAD_PRIORITY_BACKGROUND);
        voiceThread.start();
        voiceHandler = new Handler(voiceThread.getLooper());
    }
       
    /**
     * Runs on the voice thread and talks to the UI thread only through `uiHandler` messages,
     * ending with either 0x5678 (an error code) or 0x7890 (ready).
     */
    class PrepareRecordTask implements Runnable
    {
        @Override
        public void run()
        {
            // A leftover recorder from an earlier attempt is released before a new one is built.
            if(recorder != null)
            {
                try
                {
                    releaseRecorder();
                }catch(Exception e)
                {
                    recorder = null;
                }
            }
            if(!prepareRecorder())
            {
                Message msg = uiHandler.obtainMessage(0x5678, 1);
                uiHandler.sendMessage(msg);
                
                return;
            }
            // The same fixed name voice.amr is reused for every recording, so each new recording
            // overwrites the last one.
            File file = HttpFileUtil.ensureVoiceFile("voice.amr");
            if(file == null)
            {
                releaseRecorder();
                Message msg = uiHandler.obtainMessage(0x5678, 0);
                uiHandler.sendMessage(msg);
                
                return;
            }
            try
            {
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
            }catch(Exception e)
            {
                releaseRecorder();
                
                Message msg = uiHandler.obtainMessage(0x5678, 1);
                uiHandler.sendMessage(msg);
                
                return;
            }
            
            startTime = System.currentTimeMillis();
            uiHandler.sendEmptyMessage(0x7890);
        }
    }
    
    private void releaseRecorder()
    {
        if(recorder != null)
        {
            try
            {
                recorder.reset();
                recorder.release();
            }catch(Exception rex)
            {
                
            }
            recorder = null;
        }
    }
    
    private void startRecording()
    {
        // A new recording may begin only from idle or while an error is still on screen.
        if(state == 0 || state == 3)
        {
            setState(1);
            try
            {
                // Cancels the pending error-hide so it cannot hide the panel of the new recording.
                uiHandler.removeMessages(0x2345);
                infoText.setText(R.string.S09419);
                stateImage.setImageBitmap(ImageLoader.loadResource(R.drawable.voice_microphone));
                volumeImage.setImageBitmap(ImageLoader.loadResource(VoiceResources.volumeIcons[0]));
                volumeImage.setVisibility(View.VISIBLE);
                panel.setVisibility(View.VISIBLE);
                voiceHandler.post(new PrepareRecordTask());
            }catch(Exception e)
            {
                showError(1);
            }
        }
    }
    
    private boolean prepareRecorder()
    {
        try 
        {
            //录音装置
            recorder = new MediaRecorder();
            //音频来源&采集
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //输出格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            //编码
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } catch (Exception e) {
            releaseRecorder();
            
            return false;
        }
        
        return true;
    }
    
    private void updateVolume()
    {
        // Maps the amplitude to an icon index in steps of 1500 and clamps it to the last icon. For
        // example, 4500 gives index 3, and 32767 gives 21, which is then clamped to
        // `volumeIcons.length - 1`.
        int volume = getAmplitude() / 1500;
        if(volume >= VoiceResources.volumeIcons.length)
        {
            volume = VoiceResources.volumeIcons.length - 1;
        }
        volumeImage.setImageBitmap(ImageLoader.loadResource(VoiceResources.volumeIcons[volume]));
    }
    
    public int getAmplitude()
    {
        // Reads the recorder only while recording; every other state returns 0.
        return (state == 2) ? recorder.getMaxAmplitude() : 0;
    }
    
    /**
     * The 500 ms delay lets a quick release cancel the start, because `stopRecording` removes a
     * pending 0x123.
     */
    public void scheduleStart()
    {
        uiHandler.removeMessages(0x123);
        uiHandler.sendEmptyMessageDelayed(0x123, 500);
    }
    
    public void stopRecording()
    {
        uiHandler.removeMessages(0x123);
        // In state 1 the recorder may still be null while the voice thread prepares it, so that
        // state is not skipped here.
        if(recorder == null && state != 1)
        {
            return;
        }
        
        // Reached after preparation completes when a stop was requested; if `stop` throws,
        // `releaseRecorder` still frees the recorder.
        if(state == 4)
        {
            try
            {
                recorder.stop();
                recorder.release();
                recorder = null;
            }catch(Exception e)
            {
                releaseRecorder();
            }
            showError(3);
        }else if(state == 2)
        {
            // Cancels the 30-second auto-stop so that it cannot fire later.
            uiHandler.removeMessages(0x1234);
            volumeImage.setVisibility(View.GONE);
            panel.setVisibility(View.GONE);
            try
            {
                recorder.stop();
                recorder.release();
                recorder = null;
            }catch(Exception err)
            {
                recorder = null;
                showError(2);
                
                return;
            }
            
            // For example, starting at t=1000 and stopping at t=3500 gives 2500 ms, which is below
            // 3000, so the recording is rejected with error 2.
            this.duration = (int)(System.currentTimeMillis() - this.startTime);
            //录音时长小于设定最小长度3000毫秒
            if(3000 > this.duration)
            {
                showError(2);
                return;
            }
            if(listener != null)
            {
                listener.stopRecording();
            }                

            File file = new File(VoiceResources.voicePath + "/voice/" + "voice.amr");
            this.fileLength = file.length();
            setState(0);
        }else if(state == 1)
        {
            // The state is assigned directly, not through `setState`, so the listener gets no
            // callback for this request.
            state = 4;
        }        
    }
    
    public void beginRecording()
    {
        try
        {
            recorder.start();
            if(listener != null)
            {
                listener.startRecording();
            }
            // Recording is capped at 30 s by a delayed stop message, and volume polling starts
            // after 200 ms.
            uiHandler.sendEmptyMessageDelayed(0x1234, 30000);
            uiHandler.sendEmptyMessageDelayed(0x4567, 200);
            setState(2);
        }catch(Exception e)
        {
            releaseRecorder();
            showError(1);
        }
    }
    
    public void upload(final ChatMessageData callback)
    {
        // The button stays disabled until the UI-thread handler below has processed the outcome.
        button.setEnabled(false);
        final Handler msgHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case 0:
                    {
                        GameActivity activity = GameActivity.instance;
                        MainUi.getInstance().animToast.showToastResource(R.string.voice_error);
                        break;
                    }
                    case 1:
                    {
                        callback.uploaded = true;
                        callback.result = (String)msg.obj;
                        callback.voiceDuration = (int)duration;
                        new ShareMessageRequest(callback).sendRequest();
                        
                        long now = GameClock.now();
                        String timeStr = UiDrawUtil.formatDateUtc(now);
                        String fileName = timeStr + ".amr";
                        
                        // On success the upload is renamed to a UTC timestamp name, so later
                        // recordings do not overwrite it. The player cache then maps the server
                        // result to that renamed path.
                        new File(VoiceResources.voicePath + "/voice/", "voice.amr").renameTo(new File(VoiceResources.voicePath + "/voice/", fileName));
                        
                        GameActivity.instance.sceneView.getChatWindow().voicePlayer.cacheVoice(callback.result, VoiceResources.voicePath + "/voice/" + fileName);
                        
                        break;
                    }
                }
                
                // This runs after both outcomes, so the send button and the record button are
                // always restored.
                GameActivity.instance.sceneView.getChatWindow().refreshSendButton(callback.sendTime);
                button.setEnabled(true);
            }
        };
        
        BackgroundExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ServerInfo serverInfo = (ServerInfo)CommandManager.getInstance().getCommand(6001);
                    File recordedFile = new File(VoiceResources.voicePath + "/voice/" + "voice.amr");
                    long fileSize = recordedFile.length();
                    // The upload fails if the file has shrunk by 5 or more bytes since it was
                    // stopped. For example, 8000 bytes at stop and 7990 now gives 10, which
                    // reports an error.
                    if(VoiceRecorder.this.fileLength - fileSize >= 5)
                    {
                        msgHandler.sendEmptyMessage(0);
                        
                        return;
                    }
                    FileInputStream fis = new FileInputStream(recordedFile);
                    FilePart fp = new FilePart("voice.amr", fis, "file", "application/octet-stream");
                    String url = serverInfo.uploadUrl;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("playerid", SessionState.playerId + "");
                    params.put("serverid", SessionState.serverId + "");
                    String result = HttpFileUtil.postMultipart(url, params, fp);
                    // `postMultipart` returns "" on failure, so an empty result is treated as an
                    // error and anything else is passed on as the server result.
                    if(TextUtils.isEmpty(result))
                    {
                        msgHandler.sendEmptyMessage(0);
                    }else
                    {
                        Message msg = msgHandler.obtainMessage(1, result);
                        msgHandler.sendMessage(msg);
                    }
                }catch(Exception e)
                {
                    msgHandler.sendEmptyMessage(0);
                }
            }
        });
    }
}
