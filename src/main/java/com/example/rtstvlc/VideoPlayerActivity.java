/*
 * Shows a camera's RTSP live stream on a SurfaceView through a libvlc MediaPlayer, and drives the
 * camera with HTTP GET commands for recording, date stamp, video size, photo size and live-view
 * size. Every command goes through executeHttpGet, which starts an Httpthread and raises the
 * static Httpthread.httpruning flag; callers spin until that flag drops, read the parsed reply
 * from XMLPull.function, and set it back to null before the next command. Around many commands,
 * playback is stopped and later restarted, and the Batterylevelthread held in batterylevel is
 * retired by clearing battery_on, then replaced by a new one afterward. That thread's heartbeats
 * post codes 12 and 13 to batteryhander to mark the camera lost and found, and batteryhander also
 * turns battery readings and command results into icons and toasts. Touch gestures change screen
 * brightness and media volume, a tap toggles the overlay panels, and a separate thread keeps
 * rejoining the Wi-Fi network named in Constant.
 */
package com.example.rtstvlc;

import Method.Constant;
import Method.LocUtil;
import Method.MyListAdapter;
import Method.ScreenBean;
import Method.Shinning;

import XML.XMLPull;
import XML.log;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xqe.wifilist.ConnectWifi;
import com.xqe.wifilist.WifiAdmin;
import com.landetro.myeoea1.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.media.MediaPlayer;

import ui_method.PreferenceUtil;

public class VideoPlayerActivity extends Activity implements IVideoPlayer,
		View.OnClickListener {
	public static final String TAG = "VLC/VideoPlayerActivity";
	/**
	 * True when the panels are hidden and the next single tap will show them; onSingleTapConfirmed
	 * flips it on each tap.
	 */
	private boolean isVisible = true;
	private boolean isVidSelect = true;
	private boolean isPicSelect = true;
	/**
	 * True means the next press of the voice button sends MOVIE_AUDIO_ON and switches to
	 * voice_none_shap; false means it sends MOVIE_AUDIO_OFF.
	 */
	private boolean isVoice = true;
	/**
	 * Pointer count of the latest touch event, set in onTouchEvent; onScroll ignores scrolls while
	 * it is 2.
	 */
	private int finNum = 0;
	private ImageView cam_battery_level;
	/**
	 * True only when the saved language preference is en. Then toasts and dialog texts use the
	 * resource ids ending in _e, and lockstr and unlockstr use index 1.
	 */
	public boolean changelanguage = false;
	/**
	 * Index 0 is shown when changelanguage is false and index 1 when it is true; unlockstr follows
	 * the same rule.
	 */
	public String[] lockstr = { "锁定", "locked" };
	public String[] unlockstr = { "解锁", "unlocked" };
	/**
	 * Display surface view
	 */
	private SurfaceView mSurface;
	private SurfaceHolder mSurfaceHolder;
	private FrameLayout mSurfaceFrame;
	private MediaPlayer mMediaPlayer;
	/* All graphical elements */
	private FrameLayout mLayout;
	private FrameLayout buttonLayout;
	private TextView mTitle;
	private TextView mInfo;
	private ImageButton mPlayPause, mLock;
	private Button redShin;// 录像指示灯
	private Button voice;
	private Button snapShot;
	private Button showTime;
	private Button back;
	private TextView preview;
	private ProgressBar downprogressbar;
	private TextView mTextShowInfo;

	private RelativeLayout topLayout;
	private Animation topin;
	private Animation topout;
	private RelativeLayout leftLayout;
	private Animation leftin;
	private Animation leftout;
	private RelativeLayout rightLayout;
	private Animation rightin;
	private Animation rightout;
	private RelativeLayout buttomLayout;
	private Animation in;
	private Animation out;

	private ImageView pic;
	private TextView changePercent;

	/**
	 * Brightness captured at the start of a swipe, or -1 between gestures. changeBrightness reads
	 * the window value once when it sees a negative value, and endGesture puts -1 back.
	 */
	private float mBrightness = -1f;
	/**
	 * Media volume captured at the start of a swipe, or -1 between gestures; changeVolume and
	 * endGesture use it the same way.
	 */
	private int mVolume = -1;
	private TextView tx;
	private String timeS;

	private final static int TOUCH_NONE = 0;
	private final static int TOUCH_VOLUME = 1;
	private final static int TOUCH_BRIGHTNESS = 2;
	private final static int TOUCH_SEEK = 3;

	private ActivityReceiver activityReceiver;// 监听电池的广播

	private TextView videoTime;

	private ContentReceiver contentReceiver;

	private static final int OVERLAY_TIMEOUT = 4000;
	private static final int OVERLAY_INFINITE = 3600000;
	private static final int SHOW_PROGRESS = 2;

	/**
	 * Display modes for changeSurfaceSize. mSizeListener steps through them in this order and
	 * wraps from SURFACE_ORIGINAL back to SURFACE_BEST_FIT.
	 */
	private static final int SURFACE_BEST_FIT = 0;
	private static final int SURFACE_FIT_HORIZONTAL = 1;
	private static final int SURFACE_FIT_VERTICAL = 2;
	private static final int SURFACE_FILL = 3;
	private static final int SURFACE_16_9 = 4;
	private static final int SURFACE_4_3 = 5;
	private static final int SURFACE_ORIGINAL = 6;
	/**
	 * Starts in the 16:9 mode, so the first press of the size control moves to SURFACE_4_3.
	 */
	private int mCurrentSize = SURFACE_16_9;
	private int mVideoHeight;
	private int mVideoWidth;
	private int mVideoVisibleHeight;
	private int mVideoVisibleWidth;
	private int mSarNum;
	private int mSarDen;
	private int width;
	private int height;

	private File nlibvlc = Environment.getExternalStorageDirectory();

	/* Screen support */
	private boolean mEndReached;
	private int mScreenOrientation;

	/* flags */
	private boolean mShowing;
	private boolean isRunRecording;
	/**
	 * Recording state behind the red indicator and the record button image. Camera replies set it
	 * in setmovieliveopen, in message 13 and through the record button, and message 12 clears it.
	 * While it is true, the size and date-stamp buttons only show the stop-recording toast.
	 */
	private boolean isRecording = false;
	/**
	 * Toggled by mLockListener; true between lockScreen and unlockScreen.
	 */
	private boolean mIsLocked = false;
	private int mUiVisibility = -1;
	private boolean mDragging;
	private boolean mSwitchingView;
	private boolean isFull = true;// 是否全屏
	private boolean isExit = false;

	/* Touch */
	private int mSurfaceYDisplayRange;
	private int mTouchAction;
	private float mTouchX;
	private float mTouchY;
	private float mVol;

	/* for getTime */
	private TextView mSysTime;

	/* Volume */
	private AudioManager mAudioManager;
	private int mAudioMax;

	private boolean mDisplayRemainingTime = false;

	private int mLastAudioTrack = -1;
	private int mLastSpuTrack = -2;
	private int savedIndexPosition = -1;
	private ArrayList<String> mSubtitleSelectedFiles = new ArrayList<String>();

	public boolean ispicturedowned = false;
	public boolean isconnectexception = false;
	private ConnectWifi connectWifi;

	private WifiManager wifiManager;
	private String curssid;
	private String curpass;

	/**
	 * Camera commands for executeHttpGet. The caller reads the camera's reply from
	 * XMLPull.function once Httpthread.httpruning is false, and checks getStatus() == 0 where it
	 * needs success.
	 */
	public static final String START_RECORD = "http://192.168.1.254/?custom=1&cmd=2001&par=1";
	public static final String STOP_RECORD = "http://192.168.1.254/?custom=1&cmd=2001&par=0";
	public static final String MOVIE_HDR_on = "http://192.168.1.254/?custom=1&cmd=2004&par=1";
	public static final String MOVIE_HDR_off = "http://192.168.1.254/?custom=1&cmd=2004&par=0";
	public static final String MOVIE_MOTION_ON = "http://192.168.1.254/?custom=1&cmd=2006&par=1";
	public static final String MOVIE_MOTION_OFF = "http://192.168.1.254/?custom=1&cmd=2006&par=0";
	public static final String MOVIE_AUDIO_ON = "http://192.168.1.254/?custom=1&cmd=2007&par=1";
	public static final String MOVIE_AUDIO_OFF = "http://192.168.1.254/?custom=1&cmd=2007&par=0";

	public static final String MOVIE_SIZE_1080P_FULLRES = "http://192.168.1.254/?custom=1&cmd=2002&par=0";
	public static final String MOVIE_SIZE_720P = "http://192.168.1.254/?custom=1&cmd=2002&par=1";
	public static final String MOVIE_SIZE_WVGA = "http://192.168.1.254/?custom=1&cmd=2002&par=2";
	public static final String MOVIE_SIZE_VGA = "http://192.168.1.254/?custom=1&cmd=2002&par=3";
	public static final String MOVIE_LIVE_WVGA = "http://192.168.1.254/?custom=1&cmd=2010&par=1";
	public static final String MOVIE_LIVE_VGA4_3 = "http://192.168.1.254/?custom=1&cmd=2010&par=2";
	public static final String MOVIE_LIVE_VGA16_9 = "http://192.168.1.254/?custom=1&cmd=2010&par=3";
	public static final String MOVIE_LIVE_720P = "http://192.168.1.254/?custom=1&cmd=2010&par=3";
	public static final String MOVIE_LIVE_QVGA = "http://192.168.1.254/?custom=1&cmd=2010&par=4";
	public static final String RECORDING_TIME_OFF = "http://192.168.1.254/?custom=1&cmd=2008&par=0";
	public static final String RECORDING_TIME_ON = "http://192.168.1.254/?custom=1&cmd=2008&par=1";

	/**
	 * The first three also fill PIC_CMD, so choosing 3M, 4M or 8M in the photo-size dialog sends
	 * one of these.
	 */
	public static final String MOVIE_LIVE_RATE3 = "http://192.168.1.254/?custom=1&cmd=2014&str=300";
	public static final String MOVIE_LIVE_RATE4 = "http://192.168.1.254/?custom=1&cmd=2014&str=400";
	public static final String MOVIE_LIVE_RATE8 = "http://192.168.1.254/?custom=1&cmd=2014&str=800";
	public static final String MOVIE_RECORED_RATE14 = "http://192.168.1.254/?custom=1&cmd=2013&str=1450";
	public static final String MOVIE_RECORED_RATE8 = "http://192.168.1.254/?custom=1&cmd=2014&str=800";
	// photo
	public static final String SIEZ_12M = "http://192.168.1.254/?custom=1&cmd=1002&par=0";
	public static final String SIEZ_10M = "http://192.168.1.254/?custom=1&cmd=1002&par=1";
	public static final String SIEZ_8M = "http://192.168.1.254/?custom=1&cmd=1002&par=2";
	public static final String SIEZ_5M = "http://192.168.1.254/?custom=1&cmd=1002&par=3";
	public static final String SIEZ_3M = "http://192.168.1.254/?custom=1&cmd=1002&par=4";
	public static final String SIEZ_2M = "http://192.168.1.254/?custom=1&cmd=1002&par=5";
	public static final String SIEZ_2M169 = "http://192.168.1.254/?custom=1&cmd=1002&par=5";
	public static final String SIEZ_VGA = "http://192.168.1.254/?custom=1&cmd=1002&par=6";
	public static final String SIEZ_1D3M = "http://192.168.1.254/?custom=1&cmd=1002&par=7";
	public static final String START_CAPTURE = "http://192.168.1.254/?custom=1&cmd=1001";
	public static final String START_LIVE_VIEW = "http://192.168.1.254/?custom=1&cmd=2015&par=1";
	public static final String STOP_LIVE_VIEW = "http://192.168.1.254/?custom=1&cmd=2015&par=0";

	public static final String Card_Status = "http://192.168.1.254/?custom=1&cmd=3024";

	public static final String POWER_OFF_3 = "http://192.168.1.254/?custom=1&cmd=3007&par=1";

	public static final String Movie_Record_Recording_Time_on = "http://192.168.1.254/?custom=1&cmd=2016&par=1";

	public static final String Movie_Record_Recording_Time_off = "http://192.168.1.254/?custom=1&cmd=2016&par=0";

	public static final String TAKE_A_PICTURE_WHILE_RECODING = "http://192.168.1.254/?custom=1&cmd=2017";

	public static final String GET_BATTERY = "http://192.168.1.254/?custom=1&cmd=3019&par=0";

	public static final String GET_DOWNLOAD_URL = "http://192.168.1.254/?custom=1&cmd=3025";
	public static final String WIFIAPP_CMD_FILELIST = "http://192.168.1.254/?custom=1&cmd=3015";
	public static final String WIFIAPP_CMD_MOVIE_RECORDING_TIME = "http://192.168.1.254/?custom=1&cmd=2016";
	/**
	 * Prefix that the capture thread joins with the camera's file path to form the photo download
	 * URL.
	 */
	public static String WIFIAPP_DOWNLOAD = "http://192.168.1.254";
	public static String GET_CURRENT_STATE = "http://192.168.1.254/?custom=1&cmd=3014";
	public static final String HEARTBEAT = "http://192.168.1.254/?custom=1&cmd=3016";
	public static final String DOWNLOAD_ADD = "http://203.0.113.46:8020/download/filedesc.xml/custom=1";
	public static final String PLAYBACK_MODE = "http://192.168.1.254/?custom=1&cmd=3001&par=2";
	public static final String CAPTURE_MODE = "http://192.168.1.254/?custom=1&cmd=3001&par=0";
	public static final String MOVIE_MODE = "http://192.168.1.254/?custom=1&cmd=3001&par=1";
	public static final String HTTP = "http://192.168.1.254/?custom=1";
	public static final String RECORDING_TIME = "http://192.168.1.254/?custom=1&cmd=2008";
	/**
	 * Shared by every executeHttpGet call. If a command string fails to parse, this keeps its
	 * previous value, and that URL is what the new Httpthread gets.
	 */
	public static URL url;

	public Button video, picture, live;
	private Button motion;
	private Button WDR;
	private Button data;
	private Button videoRecord;
	private Button picAcy;
	private Button download;

	/**
	 * Choice pending in the video-size or live-size dialog. The positive button copies it into
	 * currentvideosize or currentlivesize.
	 */
	public int selected_index;
	public int video_index;
	/**
	 * Last battery reading from the camera. Batterylevelthread and setmovieliveopen send it as the
	 * message code to batteryhander.
	 */
	public int batteryvalue;
	/**
	 * The battery thread that is allowed to run. A Batterylevelthread stops once it finds
	 * battery_on false or a different object here, so setting null or starting a new one retires
	 * the old one.
	 */
	public Batterylevelthread batterylevel;

	private LibVLC mLibVLC;
	private String mLocation;
	@SuppressLint("HandlerLeak")
	Handler visibleHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};
	public ListView PicSelect;
	public ListView VidSelect;
	/**
	 * Labels and commands sit in parallel arrays: index i of VIDEO_LIVE goes with index i of
	 * VIDEO_LIVE_CMD, and the saved currentlivesize indexes both. For example, index 1 shows
	 * VGA16_9 and sends MOVIE_LIVE_VGA16_9.
	 */
	private String[] VIDEO_LIVE = { "WVGA   ", "VGA16_9", "QVGA   " };
	private String[] VIDEO_LIVE_CMD = {MOVIE_LIVE_WVGA, MOVIE_LIVE_VGA16_9, MOVIE_LIVE_QVGA};
	/**
	 * VIDEO and VIDEO_CMD pair up the same way: currentvideosize 0 sends MOVIE_SIZE_1080P_FULLRES
	 * and 1 sends MOVIE_SIZE_720P.
	 */
	private String[] VIDEO = { "1080P  ", "720P   " };
	private String[] VIDEO_CMD = { MOVIE_SIZE_1080P_FULLRES, MOVIE_SIZE_720P };
	/**
	 * PIC labels pair with PIC_CMD by index. currentphotosize 3, the default in onCreate, shows
	 * 12M and sends SIEZ_12M.
	 */
	private String[] PIC = { "3M  ", "4M  ", "8M  ", "12M " };
	private String[] PIC_CMD = { MOVIE_LIVE_RATE3, MOVIE_LIVE_RATE4,
			MOVIE_LIVE_RATE8, SIEZ_12M };
	public MyListAdapter videosize_list;
	public MyListAdapter picturesize_list;
	public boolean isHDRon = false;
	public boolean ismotionon = false;
	public boolean isdataon = false;
	public boolean battery_on = true;
	public boolean ispicturesucceed = false;
	public boolean isrecording = false;
	/**
	 * Selection marks read by the list adapters: eight entries for the eight PicSelect rows and
	 * five for the five VidSelect rows. setListView leaves exactly one entry set after a
	 * successful change.
	 */
	public boolean picture_currentsize[] = new boolean[8];
	public boolean video_currentsize[] = new boolean[5];
	{
		// Instance initializer. It runs before the constructor body, so both adapters exist, with
		// rows 7 and 3 marked, before onCreate or setListView can use them.
		picture_currentsize[7] = true;
		video_currentsize[3] = true;
		videosize_list = new MyListAdapter(this, VIDEO, video_currentsize);
		picturesize_list = new MyListAdapter(this, PIC, picture_currentsize);
	}
	public int progre = 0;
	/**
	 * Dialog indices loaded in onCreate from the SP_camone preferences, with defaults 3, 0 and 1,
	 * and saved back there when a size dialog is confirmed.
	 */
	public static int currentphotosize;
	public static int currentvideosize;// 0-1080p
	public static int currentlivesize;

	/**
	 * Hides the gesture icon and percentage text; endGesture posts message 0 here 500 ms after a
	 * finger lifts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler missHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pic.setVisibility(View.GONE);
			changePercent.setVisibility(View.GONE);
		}
	};
	/**
	 * Runs on the UI thread for each tick of delayThread and writes the current time as HH:mm; for
	 * example, 9:05 becomes 09:05 through toTime.
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Calendar c = Calendar.getInstance();
			String hour = toTime(c.get(Calendar.HOUR_OF_DAY));
			String minute = toTime(c.get(Calendar.MINUTE));
			timeS = hour + ":" + minute;
			tx.setText(timeS);
			super.handleMessage(msg);
		}
	};
	public ProgressDialog dialog;

	/**
	 * Drives the download progress dialog. Message 0 must come first because it creates dialog.
	 * Each message 1 sets the bar to progre and then increments it, and message 2 closes the
	 * dialog and resets progre to 0.
	 */
	@SuppressLint("HandlerLeak")
	Handler progressbarhandle = new Handler()
    {
     public void handleMessage(Message msg)
     {
      switch (msg.what)
      {
      case 0:// 初始化显示
       dialog = new ProgressDialog(VideoPlayerActivity.this);
       dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
       dialog.setTitle("下载");
       dialog.setIcon(R.drawable.device_img_download_btn);
       dialog.setMax(100);
       dialog.show();
       break;
      case 1:// 设置进度
       dialog.setProgress(progre);
       progre++;// 设置当前进度
       break;
      case 2:
       dialog.cancel();// 关闭
       progre=0;
       break;
      }
     }
    };
    /**
     * Refreshes both size lists on the UI thread after setListView has changed their selection
     * arrays.
     */
    @SuppressLint("HandlerLeak")
    Handler size_listviewhandler =new Handler(){
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		videosize_list.notifyDataSetChanged();
    		log.log_int(12345678);
    		picturesize_list.notifyDataSetChanged();
    		super.handleMessage(msg);
    	};
    };

    /**
     * Reads the saved language and, when none is saved, falls back to the locale's country code.
     * switchLanguage then applies and saves the value. A country code such as US is not en, so it
     * selects simplified Chinese and is stored as US.
     */
    public void setLanguage(){
    	PreferenceUtil.init(VideoPlayerActivity.this);
		String s=PreferenceUtil.getString("language", "jdoe");
		// The default passed to getString marks that no language has been saved yet.
		if(s.equals("jdoe")){
			log.log_str("language s=null");
			log.log_str("language s=null");
			log.log_str("language s=null");
		    s=getResources().getConfiguration().locale.getCountry();
		    switchLanguage(s);
		}else{
			log.log_str("language s 存在="+s);
			switchLanguage(s);
		}
		
    }
    /**
     * 根据传入的参数改变语言
     * 
     *            传入的语言参数
     */
    protected void switchLanguage(String country) {
    	
    	Resources resources = getResources();// 获得res资源对象   
        Configuration config = resources.getConfiguration();// 获得设置对象   
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨   
        // Only the exact value en selects English; every other value selects simplified Chinese.
        // country must not be null, since equals is called on it.
        if (country.equals("en")) {
        	config.locale= Locale.ENGLISH;
        	log.log_str("switch英文");
        	log.log_str("switch英文");		
        }else {
        	log.log_str("switch中文");
			config.locale= Locale.SIMPLIFIED_CHINESE;
        }
         // The new locale goes into these Resources, and the value is saved whichever branch ran.
         resources.updateConfiguration(config, dm);
         PreferenceUtil.commitString("language", country);
         
    }
    /**
     * Runs from onCreate on the UI thread and blocks through five camera commands in turn: live
     * rate, video size, current state, recording time and battery. findViewById must have run
     * first, because this sets data, redShin and videoRecord. currentvideosize must be 0 or 1,
     * since it indexes VIDEO_CMD.
     */
    public void setmovieliveopen(){
    	executeHttpGet(MOVIE_LIVE_RATE3);
    	// Each spin waits until the command has been answered, so the next executeHttpGet does not
    	// replace url or XMLPull.function before this reply is read.
    	while(Httpthread.httpruning){}
    	XMLPull.function=null;
		executeHttpGet(VIDEO_CMD[currentvideosize]);
    	while(Httpthread.httpruning){}
    	XMLPull.function=null;
    	
    	executeHttpGet(GET_CURRENT_STATE);
    	while(Httpthread.httpruning){}
    	// The date-stamp state comes from the GET_CURRENT_STATE reply. It decides whether the data
    	// button starts as on or off; without a reply it starts as off.
    	if(XMLPull.function!=null && XMLPull.function.getDataState()==1){
    		isdataon=true;
    		Log.i("VLC/VideoPlayerActivity", "-------475 isdataon = true--时间已显示");
    		data.setBackgroundResource(R.drawable.player_data_imprint_on);
    	}else{
    		isdataon=false;
    		Log.i("VLC/VideoPlayerActivity", "-------478 isdataon = false--时间未显示");
    		data.setBackgroundResource(R.drawable.player_data_imprint_off);
    	}
    	XMLPull.function=null;
    	executeHttpGet(WIFIAPP_CMD_MOVIE_RECORDING_TIME);
    	while(Httpthread.httpruning){}
    	// A nonzero value in the recording-time reply turns on the recording indicator and
    	// isRecording. A missing reply throws inside the try and is swallowed, so the state stays
    	// not recording.
    	try{
    		if(XMLPull.function.getValue()!=0){
        			log.log_long("XMLPull.function.getValue()", XMLPull.function.getValue());
    				redShin.setVisibility(View.VISIBLE);
    				Shinning.startFlick(redShin);
    				videoRecord.setBackgroundResource(R.drawable.stop_shap);
    				isRecording=true;
        		
        	}

    	}catch(Exception e){
    		
    	}
    	XMLPull.function=null;
    	
    	executeHttpGet(GET_BATTERY);
    	while(Httpthread.httpruning){}
    	// The camera's battery reading becomes the message code itself. batteryhander maps 0 to 5
    	// to icons. Without a reply the icon is left as it is.
    	if(XMLPull.function!=null){
    	batteryvalue=(int) XMLPull.function.getValue();
    	XMLPull.function=null;
    	Message msg=new Message();
    	msg.what=batteryvalue;
    	batteryhander.sendMessage(msg);
    	}
	}
    
	/**
	 * Maps message codes to UI updates on the main thread. Codes 0 to 5 pick a camera battery
	 * icon, 6 and 8 show success toasts, 7 shows the photo failure toast, 11 asks to stop
	 * recording first, 12 handles a lost camera and 13 a found one. Other codes do nothing
	 * visible.
	 */
	@SuppressLint("HandlerLeak")
	Handler batteryhander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				cam_battery_level.setImageResource(R.drawable.cam_battery_full);
				log.log_int(0);
				break;
			case 1:
				cam_battery_level.setImageResource(R.drawable.cam_battery_med);
				log.log_int(1);
				break;
			case 2:
				cam_battery_level.setImageResource(R.drawable.cam_battery_low);
				log.log_int(2);
				break;
			case 3:
				cam_battery_level.setImageResource(R.drawable.battery_level_1);
				log.log_int(3);
				break;
			case 4:
				cam_battery_level.setImageResource(R.drawable.battery_level_0);
				log.log_int(4);
				break;
			case 5:
				cam_battery_level.setImageResource(R.drawable.cam_battery_charge);
				log.log_int(5);
				break;
			case 6:
				Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(getApplicationContext(), R.string.pic_failed, Toast.LENGTH_SHORT).show();
				break;
			case 8:
				Toast.makeText(getApplicationContext(), R.string.pic_success, Toast.LENGTH_SHORT).show();
				break;
			case 9:
				log.log_int(9);
				break;
			case 10:
				Toast.makeText(getApplicationContext(),getString(R.string.convert),Toast.LENGTH_SHORT);
				break;
			case 11:
				Toast.makeText(getApplicationContext(),changelanguage?R.string.stop_rec_e:R.string.stop_rec,Toast.LENGTH_SHORT).show();
				break;
			// Posted once by Batterylevelthread when a heartbeat goes unanswered. Setting
			// isconnectexception makes every camera button in onClick show the disconnected toast
			// instead of sending commands, until message 13 clears it.
			case 12://断开
				Toast.makeText(getApplicationContext(), changelanguage?R.string.deviceunconnected_e:R.string.deviceunconnected,
						Toast.LENGTH_SHORT).show();
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
				}
				isconnectexception=true;
				Shinning.stopFlick(redShin);
				redShin.setVisibility(View.GONE);
				videoRecord.setBackgroundResource(R.drawable.start_shap);
				isRecording=false;
				break;
			case 13://再次连接上之后恢复播放并更新录像状态
				try { 
					// Waits for any running request, so this query does not overwrite its url or
					// reply.
					while(Httpthread.httpruning){}
					executeHttpGet(WIFIAPP_CMD_MOVIE_RECORDING_TIME);
					log.log_str("WIFIAPP_CMD_MOVIE_RECORDING_TIME");	
                    // Polls for the reply up to 31 times, with j from 0 to 30 and 100 ms between
                    // checks, so the UI thread waits about 3.1 s at most. Only a reply with status
                    // 0 restarts playback and clears isconnectexception; otherwise the
                    // disconnected state stays.
                    int j = 0;  
                    do {  
                        if(!Httpthread.httpruning){ 
                            try{
                            	if (XMLPull.function.getStatus() == 0) {
                            		if (mMediaPlayer != null) {
                        			mMediaPlayer.start();
                            		}
                            		isconnectexception=false;
                            		Toast.makeText(getApplicationContext(), changelanguage?R.string.deviceconnected_e:R.string.deviceconnected,
                            				Toast.LENGTH_SHORT).show();
                            		log.log_long("XMLPull.function.getValue", XMLPull.function.getValue());
                            		// A nonzero value means the camera reports recording, so the
                            		// indicator is restored as in setmovieliveopen.
                            		if (XMLPull.function.getValue() != 0) {
                            			redShin.setVisibility(View.VISIBLE);
                            			Shinning.startFlick(redShin);
                            			videoRecord.setBackgroundResource(R.drawable.stop_shap);
                            			isRecording=true;
                            		}
                        		}
                            }catch(Exception e){
                            }
                            XMLPull.function=null;
                            break;
                        }
                        Thread.sleep(100);
                    }while(++j<=30);
				} catch (Exception e) {
					 
					
				}
				break;
				
			default:
				break;
			}

		};
	};

	/**
	 * Order matters here. setContentView must come before findViewById, the saved indices before
	 * setmovieliveopen, and the bound views before setmovieliveopen because it sets their images.
	 * Receivers registered here are unregistered in onDestroy.
	 */
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置当前屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		PreferenceUtil.init(VideoPlayerActivity.this);
		String s=PreferenceUtil.getString("language", "jdoe");
		Locale loc=getResources().getConfiguration().locale;//获取系统语言
		String language=loc.getLanguage();
		log.log_str("当前语言："+language);
		log.log_str("保存语言："+s);
		// Only the saved preference decides changelanguage; the system language read above is only
		// logged.
		if(s.equals("en"))changelanguage=true;
		setContentView(R.layout.vlc_player);
		// Missing keys fall back to index 3 for photo size, 0 for video size and 1 for live size.
		SharedPreferences prefs=getSharedPreferences("SP_camone", Context.MODE_PRIVATE);
		currentphotosize=prefs.getInt("currentphotosize",3);
		currentvideosize=prefs.getInt("currentvideosize", 0);
		currentlivesize=prefs.getInt("currentlivesize",1);
		findViewById();
		// Queries and sets camera state while mMediaPlayer is still null; initVlc then creates the
		// RTSP player.
		setmovieliveopen();
		
		initVlc();
		initVolumeBright();
		setReceiver();
		setContentReceiver();
		getTime();//时间更新
		// The first battery thread. battery_on starts true, so it runs until onPause, onStop,
		// onDestroy, a receiver or a button clears the flag or replaces it.
		batterylevel = new Batterylevelthread();
		batterylevel.start();
		// Sets Constant.constant_ISPLAYED while this activity is alive; onDestroy clears it.
		Constant.constant_ISPLAYED=true; 
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		connectWifi = new ConnectWifi(wifiManager);
    	// Checks the Wi-Fi connection every 3 s for as long as the process lives.
    	new connectThread().start();
	}
	
	/**
	 * Binds the overlay views, reads the orientation preference, creates the LibVLC instance and
	 * an RTSP MediaPlayer aimed at the camera, and ties the player to the surface. Exceptions from
	 * setDataSource are only printed, leaving a player without a source.
	 */
	private void initVlc() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		mTitle = (TextView) findViewById(R.id.player_overlay_title);
		mSysTime = (TextView) findViewById(R.id.player_overlay_systime);
		mInfo = (TextView) findViewById(R.id.player_overlay_info);
		// The stored string must parse as an integer or Integer.valueOf throws; the default is 4.
		mScreenOrientation = Integer.valueOf(
				pref.getString("screen_orientation_value", "4"));
		mEnableJumpButtons = pref.getBoolean("enable_jump_buttons", false);

		mPlayPause = (ImageButton) findViewById(R.id.player_overlay_play);
		mPlayPause.setOnClickListener(this);
		mLock = (ImageButton) findViewById(R.id.lock_overlay_button);
		mLock.setOnClickListener(mLockListener);
		mSurface = (SurfaceView) findViewById(R.id.player_surface);
		mSurfaceHolder = mSurface.getHolder();
		mSurface.setDrawingCacheEnabled(true);
		mSurfaceFrame = (FrameLayout) findViewById(R.id.player_surface_frame);
		pref.getString("chroma_format", "");
		// RGBX_8888 is requested here; surfaceChanged logs the format the surface actually
		// reports.
		mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
		mSurfaceHolder.addCallback(mSurfaceCallback);
		/* Services and miscellaneous */
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSwitchingView = false;
		mEndReached = false;
		
		/* Only create one LibVLC instance */
		mLibVLC = new LibVLC(this);
		
		/* get rtsp url */
		String url = "rtsp://192.168.1.254" + "/xxxx.mov";
		// Created here, and again in onRestart only after surfaceDestroyed has released the player
		// and set it to null.
		mMediaPlayer=new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(url);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The surface may not exist yet at this point; surfaceChanged sets the holder's surface
		// again whenever it changes.
		mMediaPlayer.setSurface(mSurfaceHolder.getSurface());
		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {

				return false;
			}
		});
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// An orientation value of 100 means keep the orientation the screen has now, as computed
		// by getScreenOrientation; any other value is passed straight to setRequestedOrientation.
		setRequestedOrientation(mScreenOrientation != 100 ? mScreenOrientation
				: getScreenOrientation());
	}

	@Override
	protected void onStart() {
		super.onStart();
		mSwitchingView = false;
	}

	/**
	 * Clearing battery_on makes the battery thread return at its next check; onRestart starts a
	 * new one.
	 */
	@Override
	protected void onPause() {
		// 先停止电量查询线程
		battery_on = false;
		
		super.onPause();
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}
	
	/**
	 * Reapplies the stored video geometry. setSurfaceSize only stores it, so the layout itself is
	 * not recomputed here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setSurfaceSize(mVideoWidth, mVideoHeight, mVideoVisibleWidth,
				mVideoVisibleHeight, mSarNum, mSarDen);
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * IVideoPlayer callback that records the video geometry for changeSurfaceSize. A zero width or
	 * height keeps the earlier values, so a 0 x 720 report changes nothing.
	 */
	@Override
	public void setSurfaceSize(int width, int height, int visible_width,
			int visible_height, int sar_num, int sar_den) {
		if (width * height == 0)
			return;
		mVideoHeight = height;
		mVideoWidth = width;
		mVideoVisibleHeight = visible_height;
		mVideoVisibleWidth = visible_width;
		mSarNum = sar_num;
		mSarDen = sar_den;
	}

	/**
	 * With sensor orientation, freezes the current orientation. API 18 and up can ask for
	 * SCREEN_ORIENTATION_LOCKED; older versions request the orientation computed by
	 * getScreenOrientation.
	 */
	private void lockScreen() {
		if (mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			} else {
				setRequestedOrientation(getScreenOrientation());
			}
		}
		if(changelanguage)
			showInfo(lockstr[1], 1000);
		else
			showInfo(lockstr[0], 1000);
	}

	/**
	 * Hands the orientation back to the sensor only when that was the setting; also clears
	 * mShowing.
	 */
	private void unlockScreen() {
		if (mScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		if(changelanguage)
			showInfo(unlockstr[1], 1000);
		else
			showInfo(unlockstr[0], 1000);
		mShowing = false;
	}
	
	/**
	 * No showInfo overload uses the duration. The text stays visible, and only fadeOutInfo in this
	 * class hides mInfo.
	 */
	private void showInfo(String text, int duration) {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(text);
	}
	
	private void showInfo(int textid, int duration) {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(textid);
	}
	private void showInfo(String text) {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(text);
	}

	private void hideInfo(int i) {}

	private void hideInfo() { hideInfo(0); }

	private void fadeOutInfo() {
		if (mInfo.getVisibility() == View.VISIBLE)
			mInfo.startAnimation(AnimationUtils.loadAnimation(
					VideoPlayerActivity.this, android.R.anim.fade_out));
		mInfo.setVisibility(View.INVISIBLE);
	}

	
	private boolean canShowProgress() {
		return !mDragging && mShowing && mMediaPlayer.isPlaying();
	}

	private void endReached() {
		log.log_str("endReached", "播放错误");	
	}

	private void encounteredError() {
		log.log_str("encounteredError", "播放错误");
	}

	/**
	 * A vout message whose data value is 0 means no video output. Unless the end was reached, the
	 * activity finishes, and mSwitchingView tells onDestroy to skip stopping the player.
	 */
	private void handleVout(Message msg) {
		if (msg.getData().getInt("data") == 0 && !mEndReached) {
			Log.i(TAG, "Video track lost, switching to audio");
			mSwitchingView = true;
			finish();
		}
	}

	/**
	 * attach and detach the surface to the player
	 */
	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
			if(format == PixelFormat.RGBX_8888)
				Log.d(TAG, "Pixel format is RGBX_8888");
			else if(format == PixelFormat.RGB_565)
				Log.d(TAG, "Pixel format is RGB_565");
			else if(format == ImageFormat.YV12)
				Log.d(TAG, "Pixel format is YV12");
			else
				Log.d(TAG, "Pixel format is other/unknown");
			// The player is null after surfaceDestroyed, so this check keeps a late size change
			// from reaching a released player.
			if (mMediaPlayer != null) {
				mMediaPlayer.setSurface(holder.getSurface());
			}
		}
	
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		// Releases the player when the surface goes away. onRestart builds a new one when it finds
		// mMediaPlayer null, and onResume skips start while it is null.
		public void surfaceDestroyed(SurfaceHolder holder) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	};

	private static final int FADE_OUT = 1;
	private static final int FADE_OUT_INFO = 4;
	private static final int SURFACE_SIZE = 3;

	/**
	 * Sizes the surface frame to the chosen display mode and scales the surface so only the
	 * visible part of the video fills the frame. Take a 1920 x 1080 window, an 800 x 416 buffer
	 * showing 800 x 400, SAR 1:1, and SURFACE_BEST_FIT. Then ar is 2.0 and dar is about 1.78,
	 * which is smaller, so dh becomes 1920 / 2.0 = 960 and dw stays 1920. The frame is 1920 x 960
	 * and the surface 1920 x 998, since 416 * 960 / 400 = 998, so the padding rows fall past the
	 * frame.
	 */
	private void changeSurfaceSize() {
		// get screen size
		int dw = getWindow().getDecorView().getWidth();
		int dh = getWindow().getDecorView().getHeight();
		
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Swaps width and height when they disagree with the configuration's orientation, so dw is
		// the long side in landscape and the short side in portrait.
		if (dw > dh && isPortrait || dw < dh && !isPortrait) {
			int d = dw;
			dw = dh;
			dh = d;
		}
		
		// sanity check
		if(dw * dh == 0 || mVideoWidth * mVideoHeight == 0) {
			Log.e(TAG, "Invalid surface size");
			return;
		}
		
		// compute the aspect ratio
		double ar, vw;
		// Sample aspect ratio, where 1.0 means square pixels. Otherwise the visible width is
		// stretched; for example, 720 wide with SAR 4:3 gives vw = 960.
		double density = (double)mSarNum / (double)mSarDen;
		if (density == 1.0) {
			/* No indication about the density, assuming 1:1 */
			vw = mVideoVisibleWidth;
			ar = (double)mVideoVisibleWidth / (double)mVideoVisibleHeight;
		}
		else {
			/* Use the specified aspect ratio */
			vw = mVideoVisibleWidth * density;
			ar = vw / mVideoVisibleHeight;
		}
		
		// compute the display aspect ratio
		double dar = (double) dw / (double) dh;

		// Each case leaves dw x dh as the frame size. SURFACE_FILL keeps the whole window, and
		// SURFACE_ORIGINAL uses the visible video size itself.
		switch (mCurrentSize) {
		case SURFACE_BEST_FIT:
			if (dar < ar)
				dh = (int) (dw / ar);
			else
				dw = (int) (dh * ar);
			break;
		case SURFACE_FIT_HORIZONTAL:
			dh = (int) (dw / ar);
			break;
		case SURFACE_FIT_VERTICAL:
			dw = (int) (dh * ar);
			break;
		case SURFACE_FILL:
			break;
		case SURFACE_16_9:
			ar = 16.0 / 9.0;
			if (dar < ar)
				dh = (int) (dw / ar);
			else
				dw = (int) (dh * ar);
			break;
		case SURFACE_4_3:
			ar = 4.0 / 3.0;
			if (dar < ar)
				dh = (int) (dw / ar);
			else
				dw = (int) (dh * ar);
			break;
		case SURFACE_ORIGINAL:
			dh = mVideoVisibleHeight;
			dw = (int) vw;
			break;
		}
		
		// The buffer keeps the full decoded size, while the layout scales it by dw over the
		// visible width and dh over the visible height.
		mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
		lp.width = mVideoWidth * dw / mVideoVisibleWidth;
		lp.height = mVideoHeight * dh / mVideoVisibleHeight;
		mSurface.setLayoutParams(lp);

		lp = mSurfaceFrame.getLayoutParams();
		lp.width  = dw;
		lp.height = dh;
		mSurfaceFrame.setLayoutParams(lp);

		mSurface.invalidate();
	}


	private boolean mEnableJumpButtons;

	private final View.OnClickListener mPlayPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {}
	};

	/**
	 * Each press flips mIsLocked and calls lockScreen or unlockScreen to match.
	 */
	private final View.OnClickListener mLockListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mIsLocked) {
				mIsLocked = false;
				unlockScreen();
			} else {
				mIsLocked = true;
				lockScreen();
			}
		}
	};

	private final View.OnClickListener mSizeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps to the next display mode, wrapping from 6 (SURFACE_ORIGINAL) to 0
			// (SURFACE_BEST_FIT), then lays the surface out again at once.
			if (mCurrentSize < SURFACE_ORIGINAL)
				mCurrentSize++;
			else
				mCurrentSize = 0;
			changeSurfaceSize();
			switch(mCurrentSize) {
			default:
				break;
			}
		}
	};

	/**
	 * Shows the pause icon while the player is playing and the play icon otherwise; does nothing
	 * before initVlc has set mLibVLC.
	 */
	private void updateOverlayPausePlay() {
		if (mLibVLC == null)
			return;
		mPlayPause.setBackgroundResource(mMediaPlayer.isPlaying() ?
						R.drawable.ic_pause : R.drawable.ic_play);
	}

	/**
	 * Ties the surface's keep-screen-on flag to playback; pause clears it again.
	 */
	private void play() {
		mMediaPlayer.start();
		mSurface.setKeepScreenOn(true);
	}

	private void pause() {
		mMediaPlayer.pause();
		mSurface.setKeepScreenOn(false);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void dimStatusBar(boolean dim) {}

	public void seek(int delta) {
		mMediaPlayer.seekTo(delta);
	}

	/**
	 * Reads the display rotation through reflection on getRotation. If the call fails, the result
	 * is 0, the value of Surface.ROTATION_0; before API 8, getOrientation is used.
	 */
	private int getScreenRotation() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int result;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			try {
				Method m = display.getClass().getDeclaredMethod("getRotation");
				result = (Integer)m.invoke(display);
			} catch (Exception e) {
				result = 0;
			}
		}
		else
			result = display.getOrientation();
		return result;
	}

	/**
	 * Works out which fixed orientation matches the screen right now. Width and height at the
	 * current rotation are flipped back for 90 and 270 degrees, to learn whether the device is
	 * wide in its natural position. Example: a phone that is tall by nature, turned to
	 * ROTATION_90, reports width > height; the flip gives defaultWide false, and the else branch
	 * returns SCREEN_ORIENTATION_LANDSCAPE. Before API 8, reverse orientations fall back to their
	 * plain forms.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int getScreenOrientation() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rot = getScreenRotation();
		int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		boolean defaultWide = display.getWidth() > display.getHeight();
		if(rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270)
			defaultWide = !defaultWide;
		if(defaultWide) {
			switch (rot) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				else
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		} else {
			switch (rot) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				else
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				else
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}
		return orientation;
	}
	
	/**
	 * Stops the battery thread at its next check; onRestart starts a new one.
	 */
	@Override
	protected void onStop() {
		battery_on = false;
		super.onStop();
	}
	/**
	 * Unregisters the battery and content receivers and stops the player unless handleVout is
	 * switching away. It also writes the SSID and password from the launching intent back into
	 * Constant, where connectThread reads them every 3 s.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		battery_on = false;
		this.unregisterReceiver(activityReceiver);
		this.unregisterReceiver(contentReceiver);
		/* Stop playback */
		if (mMediaPlayer != null && !mSwitchingView){
			mMediaPlayer.stop();}
		EventHandler.getInstance();
		mAudioManager = null;
		curssid = getIntent().getStringExtra("curssid_t");
		curpass = getIntent().getStringExtra("curpass_t");
		Constant.constant_ISPLAYED=false;
		Constant.constant_SSID=curssid;
		Constant.constant_PASSWORD=curpass;
	}
	/**
	 * Runs on the UI thread and blocks until the camera answers MOVIE_MODE and START_LIVE_VIEW. A
	 * new battery receiver, in place of the last one, and heartbeat thread are started each time.
	 */
	@Override
	protected void onRestart() {
		executeHttpGet(MOVIE_MODE);
		while(Httpthread.httpruning){}
		executeHttpGet(START_LIVE_VIEW);
		while(Httpthread.httpruning){}
		XMLPull.function=null;
		// The receiver from setReceiver is unregistered before a new one is registered, so only
		// one stays registered.
		this.unregisterReceiver(activityReceiver);
		setReceiver();
		battery_on = true;
		batterylevel = new Batterylevelthread();
	 	batterylevel.start();
		// surfaceDestroyed releases the player and sets it to null, so a restart after the surface
		// went away builds a new one for the same stream.
		if(null == mMediaPlayer){	
			mMediaPlayer = new MediaPlayer();
			String url = "rtsp://192.168.1.254"+"/xxxx.mov";
			try {
				mMediaPlayer.setDataSource(url);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mMediaPlayer.setSurface(mSurfaceHolder.getSurface());
		}	
		mMediaPlayer.start();
		super.onRestart();
	}
	
	/**
	 * Restarts playback when the activity returns to the front, as long as a player exists.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}
	

	/**
	 * Keeps the path of each returned data Uri in mSubtitleSelectedFiles; a result without a data
	 * string is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (data.getDataString() == null)
				Log.d(TAG, "Subtitle selection dialog was cancelled");
			
			if (data.getData() != null) {
				data.getData().getPath();
				mSubtitleSelectedFiles.add(data.getData().getPath());
			}
		}
		
	}

	/**
	 * Binds the overlay views and hides the photo, snapshot, voice, motion and WDR buttons. Here
	 * only data, videoRecord, video, live, back and preview get this activity as click listener;
	 * mPlayPause gets it in initVlc.
	 */
	private void findViewById() {
		buttonLayout = (FrameLayout) findViewById(R.id.video_player_overlay);
		downprogressbar = (ProgressBar) findViewById(R.id.downloadprogressbar);
		leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
		data = (Button) findViewById(R.id.video_data);
		picture = (Button) findViewById(R.id.leftPic);
		picture.setVisibility(View.GONE);
		video = (Button) findViewById(R.id.leftVid);
		live = (Button) findViewById(R.id.rightVid);
		
		rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
		cam_battery_level = (ImageView) findViewById(R.id.cam_battery);
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		tx = (TextView) findViewById(R.id.charge);
		chargePercent = (TextView) findViewById(R.id.batteryPercent);
		battery_image = (ImageView) findViewById(R.id.battery_imageView);
		chargeLogo = (ImageView) findViewById(R.id.chargeLogo);
		back = (Button) findViewById(R.id.back);
		preview = (TextView) findViewById(R.id.preView);
		buttomLayout = (RelativeLayout) findViewById(R.id.buttomLayout);
		//下排显示
		snapShot = (Button) findViewById(R.id.buttomPic);
		snapShot.setVisibility(View.GONE);
		videoRecord = (Button) findViewById(R.id.buttomVideo);
		voice = (Button) findViewById(R.id.voice);
		voice.setVisibility(View.GONE);
		motion = (Button) findViewById(R.id.motion);
		motion.setVisibility(View.GONE);
		WDR = (Button) findViewById(R.id.leftWDR);
		WDR.setVisibility(View.GONE);
		
		//录像指示灯
		redShin = (Button) findViewById(R.id.redShin);
		
		data.setOnClickListener(this);
		videoRecord.setOnClickListener(this);
		video.setOnClickListener(this);
		live.setOnClickListener(this);
		back.setOnClickListener(this);
		preview.setOnClickListener(this);

		mLayout = (FrameLayout) findViewById(R.id.video_player_overlay);
		
		mTextShowInfo=(TextView) findViewById(R.id.sizeText);
	}
	
	/**----------------------------volume&bright---------------------------------*/
	private int mMaxVolume;
	/**
	 * Must run before a touch reaches onTouchEvent, since that uses gestDetector, and before any
	 * scroll, since onScroll uses screenBean and the change methods use pic and changePercent.
	 */
	private void initVolumeBright() {
		pic = (ImageView) findViewById(R.id.bright_volume);
		changePercent = (TextView) findViewById(R.id.percent);
		mMaxVolume = LocUtil.getMaxVolume(this);
		screenBean = LocUtil.getScreenPix(this);
		gestDetector = new GestureDetector(this, new SingleGestureListener());//单击操作Listener
	}
	
	/**
	 * Called when the finger lifts. Resetting both values to -1 makes the next swipe start from
	 * the current level. Removing any pending message 0 first restarts the 500 ms hide delay, so
	 * an older message cannot hide the icon early.
	 */
	private void endGesture() {
		mVolume = -1;
		mBrightness = -1f;
		missHandler.removeMessages(0);
		missHandler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * percent is the change in brightness since the start of the swipe, as a fraction of screen
	 * height. Example: a window at the system default has a negative value, so the start is 0.5; a
	 * swipe up of 20% of the height gives 0.7, shown as 70%. The result is clamped to 0.01..1.0.
	 */
	public void changeBrightness(float percent) {
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if(mBrightness<=0)
			mBrightness = 0.5f;
			if(mBrightness<0.01f)
			mBrightness=0.01f;		
			pic.setImageResource(R.drawable.bright);
			changePercent.setVisibility(View.VISIBLE);
			pic.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		}else if(lpa.screenBrightness<0.01f){
			lpa.screenBrightness=0.01f;
		}
		int number = (int) (lpa.screenBrightness * 100);
		changePercent.setText(number + "%");
		getWindow().setAttributes(lpa);
	}

	/**
	 * Works like changeBrightness, but in steps of the stream volume. Example: maximum 15, volume
	 * 5 at the start, a swipe up of 20% of the screen height gives (int)(15 * 0.2) + 5 = 8. After
	 * clamping to 0..15, that shows 53%. At index 0 the icon switches to volume_off.
	 */
	public void changeVolume(float percent) {
		if (mVolume == -1) {
			mVolume = LocUtil.getCurVolume(this);
			if (mVolume < 0) {
				mVolume = 0;
			}
			pic.setImageResource(R.drawable.volume_full);
			changePercent.setVisibility(View.VISIBLE);
			pic.setVisibility(View.VISIBLE);
		}
		int index = (int) (mMaxVolume * percent) + mVolume;
		if (index > mMaxVolume){
			index = mMaxVolume;
		} else if (index < 0){
			index = 0;
		}
		if (index == 0){
			pic.setImageResource(R.drawable.volume_off);
		}else{
			pic.setImageResource(R.drawable.volume_full);}
		LocUtil.setCurVolume(this, index);
		// The percentage is computed against the stream's maximum.
		int number = index * 100 / mMaxVolume;
		changePercent.setText(number + "%");
	}
	private GestureDetector gestDetector;
	private ScreenBean screenBean;
	/**
	 * Turns taps and one-finger scrolls into overlay and level changes. onScroll measures from the
	 * first event of the gesture, not from the previous step, and the change methods add that to
	 * the level captured once, so the level follows the finger's total travel.
	 */
	private class SingleGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			//单击显示或隐藏菜单布局
			if (isVisible) {
				// Fresh animations are loaded each time the panels appear.
				setAnimations();
				buttomLayout.setAnimation(out);
				leftLayout.setAnimation(leftout);
				rightLayout.setAnimation(rightout);
				topLayout.setAnimation(topout);

				buttomLayout.setVisibility(View.VISIBLE);
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
				isVisible = false;
			} else {
				buttomLayout.setVisibility(View.GONE);
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
				isVisible = true;
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if(2 == finNum){
				return false;
			}
			float moldX = e1.getX(); //移动开始位置
			float moldY = e1.getY();
			float y = e2.getY(); //移动结束位置
			// The right 40% of the width changes volume and the left 40% changes brightness; a
			// swipe that starts in the middle 20% does nothing. Upward motion gives a positive
			// fraction: from y 800 to 600 on a 1000-pixel-high screen is +0.2.
			if (moldX > screenBean.getsWidth() * 0.6) {// 右侧改变音量 
				changeVolume((moldY - y) / screenBean.getsHeight());
			} else if (moldX < screenBean.getsWidth() * 0.4) {// 左侧改变亮度
				changeBrightness((moldY - y) / screenBean.getsHeight());
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	/**
	 * With one pointer, the event reaches gestDetector here and again in the return statement, and
	 * ACTION_UP ends the gesture. With more pointers, only the return call passes the event on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finNum = event.getPointerCount();
		
		if(1 == finNum){
			gestDetector.onTouchEvent(event);
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					endGesture();
					break;
			}
		}
		return gestDetector.onTouchEvent(event);
	}
	
	/******************************** anim ***************************************************/
	private void setAnimations() {
		in = AnimationUtils.loadAnimation(this, R.anim.in);
		out = AnimationUtils.loadAnimation(this, R.anim.out);

		leftin = AnimationUtils.loadAnimation(this, R.anim.leftin);
		leftout = AnimationUtils.loadAnimation(this, R.anim.leftout);

		rightin = AnimationUtils.loadAnimation(this, R.anim.rightin);
		rightout = AnimationUtils.loadAnimation(this, R.anim.rightout);

		topin = AnimationUtils.loadAnimation(this, R.anim.topin);
		topout = AnimationUtils.loadAnimation(this, R.anim.topout);
	}
	
	/*******************************sysTime***************************************************/
	private void getTime() {
		// Starts the clock thread with a 500 ms tick.
		Thread mThread = new delayThread(500);
		mThread.start();
	}

	private String toTime(int time) {
		return (time < 10) ? "0" + time : time + "";
	}
	
	/**
	 * Posts a clock update every 500 ms until the activity is finishing.
	 */
	private class delayThread extends Thread {
		int seconds;
		public delayThread(int i) {
			this.seconds = i;
		}
		
		public void run() {
			while (!isFinishing()) {
				try {
					Thread.sleep(seconds);// 线程暂停，单位毫秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// isFinishing() is checked only after each sleep, so one more tick can be posted
				// after finish().
				updateHandler.sendEmptyMessage(0);
			}}}
	
	/****************************** charge *****************************************/
	
	public void setReceiver(){
		// Listens for the phone's own battery broadcasts and shows them in chargePercent,
		// battery_image and chargeLogo; the camera's battery is shown separately through
		// batteryhander.
		activityReceiver = new ActivityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		this.registerReceiver(activityReceiver, filter);
	}
	
	private TextView chargePercent;
	private ImageView battery_image;
	private ImageView chargeLogo;
	
 	private class ActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
				final int status=intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				int health=intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				int level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale=intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				int plugged=intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				
				// Level is scaled to a percentage: 45 of 100 gives 45, and 3 of 4 gives 75.
				int num=level*100/scale;
				
				chargePercent.setText(num+"%");
				
				// Only charging and discharging update the icon; other statuses, such as full,
				// leave the last one shown.
				switch(status){
				case BatteryManager.BATTERY_STATUS_CHARGING:
					chargeLogo.setVisibility(View.VISIBLE);
					battery_image.setImageResource(R.drawable.level);
					battery_image.getDrawable().setLevel(level);
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					chargeLogo.setVisibility(View.GONE);
					battery_image.setImageResource(R.drawable.level);
					battery_image.getDrawable().setLevel(level);
					break;
				}
				
				switch(health){
				case BatteryManager.BATTERY_HEALTH_DEAD:
					break;
				case BatteryManager.BATTERY_HEALTH_GOOD:
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
		
					break;
				case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
					break;
				}
				
				switch(plugged){
				case BatteryManager.BATTERY_PLUGGED_AC:
					break;
				case BatteryManager.BATTERY_PLUGGED_USB:
					break;
				}
		}	
	}	
	
	/****************************** photo *****************************************/
	public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		// Writes the bitmap as a quality-100 JPEG named bitName in myjpgPath. It creates the
		// folder when needed and replaces any file of the same name.
		File f;
		File tmp = new File(myjpgPath);
		if (!tmp.exists()) {
			tmp.mkdirs();
		}
		f = new File(myjpgPath + bitName);
		String basePath = tmp.getCanonicalPath() + File.separator;
		// A name that resolves outside the photo folder, such as ../a.jpg, is refused with an
		// IOException before any file is created.
		if (!f.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + bitName);
		}
		if (f.exists()) {
			f.delete();
			f.createNewFile();
		} else {
			f.createNewFile();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}}
	
	/**
	 * Ends with a slash because saveMyBitmap appends the file name to it directly.
	 */
	String myjpgPath = Environment.getExternalStorageDirectory()+"/CARDV/PHOTO/";
	/**
	 * Handles the overlay buttons. While isconnectexception is set, each camera action only shows
	 * the disconnected toast. Otherwise most actions run on the UI thread: they retire the battery
	 * thread, wait for any running command, stop playback, send their commands, restart playback
	 * and start a new battery thread. The photo button does its work on its own thread.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.preView:
			finish();
			break;
		case R.id.motion:
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Turning motion detection on starts recording before MOVIE_MOTION_ON; turning it off
			// sends MOVIE_MOTION_OFF and then STOP_RECORD. The toast and button image change only
			// on status 0, but ismotionon flips either way.
			if(ismotionon){
				mMediaPlayer.stop();
		executeHttpGet(MOVIE_MOTION_OFF);
		while(Httpthread.httpruning){}
		if(XMLPull.function.getStatus()==0){
			motion.setBackgroundResource(R.drawable.player_motion_det_btn_off);
			batteryhander.sendEmptyMessage(6);				
	
		}
		XMLPull.function=null;
		ismotionon=false;
    	executeHttpGet(STOP_RECORD);
    	while(Httpthread.httpruning){}
    	XMLPull.function=null;
		mMediaPlayer.start();

			}else{
				mMediaPlayer.stop();

				executeHttpGet(START_RECORD);
				while(Httpthread.httpruning){}
				XMLPull.function=null;
			
	          executeHttpGet(MOVIE_MOTION_ON);
	          while(Httpthread.httpruning){}
		    if(XMLPull.function.getStatus()==0){
				motion.setBackgroundResource(R.drawable.player_motion_det_btn_on);
				batteryhander.sendEmptyMessage(6);
				
			}
		    XMLPull.function=null;
		    ismotionon=true;
			mMediaPlayer.start();

			}
			XMLPull.function=null;

			break;
		case R.id.leftWDR://hdr
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
	           // Live view is stopped before the HDR command and started again after it; isHDRon
	           // flips whether or not the camera reports success.
	           mMediaPlayer.stop();
		       executeHttpGet(STOP_LIVE_VIEW);
		       while(Httpthread.httpruning){}		
		  	   XMLPull.function=null;
			if(isHDRon){
				executeHttpGet(MOVIE_HDR_off);
			    while(Httpthread.httpruning){}
				if(XMLPull.function.getStatus()==0){
					Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
							Toast.LENGTH_SHORT).show();
					WDR.setBackgroundResource(R.drawable.player_wdr_off);
				}
				XMLPull.function=null;
				isHDRon=false;		
			}else{
				executeHttpGet(MOVIE_HDR_on);
				while(Httpthread.httpruning){}
				if(XMLPull.function.getStatus()==0){
					Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
							Toast.LENGTH_SHORT).show();
					WDR.setBackgroundResource(R.drawable.player_wdr_on);
				}
				XMLPull.function=null;
				isHDRon=true;	
			}
			XMLPull.function=null;
			//下面是开启live_view
				executeHttpGet(START_LIVE_VIEW);
				while(Httpthread.httpruning){}
				XMLPull.function=null;
				mMediaPlayer.start();
			break;
		case R.id.leftPic://图片大小设置
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Size changes are refused while recording, with message 11's toast.
			if(isRecording){
       		   batteryhander.sendEmptyMessage(11);
				break;
			}
			// Retires the battery thread and waits for any running command. show() below returns
			// at once, so a new battery thread starts before the user picks a size.
			battery_on = false;
			batterylevel=null;
			while(Httpthread.httpruning){
			}
			
			Dialog alertDialog = new AlertDialog.Builder(this) 
		    .setTitle(getString(R.string.set__picture))
		    .setIcon(R.drawable.picture_size1)
		    .setSingleChoiceItems(PIC, currentphotosize, 
		      new DialogInterface.OnClickListener() {

		       public void onClick(DialogInterface dialog, int which) {
		        // Choosing an item updates currentphotosize at once, so after a cancel the new
		        // index stays in memory but is neither saved nor sent.
		        currentphotosize=which;
		        }
		    })
		    .setPositiveButton(getString(changelanguage?R.string.yes_e:R.string.yes), new DialogInterface.OnClickListener() {
		     
		     public void onClick(DialogInterface dialog, int which) {
		    	 // Saves the index, sends PIC_CMD for it and restarts live view and playback; the
		    	 // reply status is not checked.
		    	 mMediaPlayer.stop();
		    	 //currentphotosize是界面中索引，PIC_CMD是实际执行命令
		    		SharedPreferences prefs=getSharedPreferences("SP_camone", Context.MODE_PRIVATE);
		    		SharedPreferences.Editor editor = prefs.edit();
		    		editor.putInt("currentphotosize", currentphotosize);
		    		editor.commit();
					executeHttpGet(PIC_CMD[currentphotosize]);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
				executeHttpGet(START_LIVE_VIEW);
				while(Httpthread.httpruning){}
				XMLPull.function=null;
				mMediaPlayer.start();
					}
					})
		    .setNegativeButton(getString(changelanguage?R.string.no_e:R.string.no), 
		      new DialogInterface.OnClickListener() {
		       
		       public void onClick(DialogInterface dialog, int which) {
		        
		        }
		    })
		   .create();
		 alertDialog.show();
			battery_on = true;
			batterylevel = new Batterylevelthread();
		 	batterylevel.start();
			break;
		case R.id.leftVid://视频大小设置
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			if(isRecording){
       		   batteryhander.sendEmptyMessage(11);
				break;
			}
			
			// selected_index holds the pending choice. Cancelling leaves currentvideosize
			// unchanged.
			selected_index=currentvideosize;	
			battery_on = false;	
			batterylevel=null;
			while(Httpthread.httpruning){}
			
			Dialog alertDialog1 = new AlertDialog.Builder(this) 
		    .setTitle(getString(changelanguage?R.string.set__video_e:R.string.set__video))
		    .setIcon(R.drawable.video_size1)
		    .setSingleChoiceItems(VIDEO, currentvideosize, 
		      new DialogInterface.OnClickListener() {

		       public void onClick(DialogInterface dialog, int which) {
		        selected_index=which;  //指索引
		         }
		    })
		   .setPositiveButton(getString(changelanguage?R.string.yes_e:R.string.yes), new DialogInterface.OnClickListener() {
		     
		     public void onClick(DialogInterface dialog, int which) {
		    	 // Only the positive button makes the pending choice current, saves it and sends
		    	 // VIDEO_CMD for it; the success toast needs status 0.
		    	 currentvideosize=selected_index;
		    	 mMediaPlayer.stop();
  		    	SharedPreferences prefs=getSharedPreferences("SP_camone", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = prefs.edit();
	    		editor.putInt("currentvideosize", currentvideosize);
	    		editor.commit();
				log.log_str("VIDEO_CMD[currentvideosize]", VIDEO_CMD[currentvideosize]);
					executeHttpGet(VIDEO_CMD[currentvideosize]);
					while(Httpthread.httpruning){}
					if(XMLPull.function.getStatus()==0){
							batteryhander.sendEmptyMessage(6);
					}
					XMLPull.function=null;
				mMediaPlayer.start();
		     }
		    })
		    .setNegativeButton(getString(changelanguage?R.string.no_e:R.string.no), new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {
		          }
		    })
		    .create();
		 alertDialog1.show();
		 
		 	battery_on = true;
			batterylevel = new Batterylevelthread();
		 	batterylevel.start();
		 	
		 	
		break;		
		case R.id.buttomVideo://录像开关
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// When the date stamp is off, RECORDING_TIME_OFF is sent again before the record
			// toggle.
			if (!isdataon){
	    		executeHttpGet(RECORDING_TIME_OFF);
				while (Httpthread.httpruning) {}
				XMLPull.function=null;
				Log.i("VLC/VideoPlayerActivity", "-------2413 check isdation");
			} 
			if(isRecording == false){
				// While a download is running, recording starts only after the user confirms, and
				// Downloadservice.videostart is set first.
				if(Downloadservice.downloadthreadrunning){
					new AlertDialog.Builder(VideoPlayerActivity.this)  
		            .setTitle(getString(changelanguage?R.string.tip_title_e:R.string.tip_title))  
		            .setMessage(getString(changelanguage?R.string.tip_content_e:R.string.tip_content))  
		            .setPositiveButton(getString(changelanguage?R.string.yes_e:R.string.yes), new DialogInterface.OnClickListener() {  
		                  
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {
		                	Downloadservice.videostart = true;
		                	battery_on = false;
		                	batterylevel=null;
							while(Httpthread.httpruning){}
		                	mMediaPlayer.stop();
		    		    	executeHttpGet(START_RECORD);
		    		    	while(Httpthread.httpruning){}
		    		    	if(XMLPull.function.getStatus()==0){
		    		    		redShin.setVisibility(View.VISIBLE);
		    		    		Shinning.startFlick(redShin);
		    		    		videoRecord.setBackgroundResource(R.drawable.stop_shap);
		    		    		isRecording = true;
		    		      }
		    		    	XMLPull.function=null;
		    		    	executeHttpGet(START_LIVE_VIEW);
		    		    	while(Httpthread.httpruning){}
		    		    	XMLPull.function=null;
		                	mMediaPlayer.start();
		                	battery_on = true;
		                	batterylevel = new Batterylevelthread();
		    				batterylevel.start();
		                }  
		            })  
		            .setNegativeButton(getString(changelanguage?R.string.no_e:R.string.no), new DialogInterface.OnClickListener() {  
		              
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {
		                }  
		            }) .create().show();
				}
				else{
					battery_on = false;
					batterylevel=null;
					while(Httpthread.httpruning){}
		    		mMediaPlayer.stop();
	    	    	executeHttpGet(START_RECORD);
	    	    	while(Httpthread.httpruning){}

	    	    	if(XMLPull.function.getStatus()==0){
    		    		redShin.setVisibility(View.VISIBLE);
    		    		Shinning.startFlick(redShin);
    		    		videoRecord.setBackgroundResource(R.drawable.stop_shap);
    		    		isRecording = true;
    		      }
	    	    	XMLPull.function=null;
	    	    	executeHttpGet(START_LIVE_VIEW);
	    	    	while(Httpthread.httpruning){}
	    	    	XMLPull.function=null;
	    	    	mMediaPlayer.start();
		    	    battery_on = true;
		    	    batterylevel = new Batterylevelthread();
			 	    batterylevel.start(); 	    	
				}

			}else{
       		    // Stopping clears Downloadservice.videostart; the indicator and isRecording change
       		    // only when STOP_RECORD returns status 0.
       		    Downloadservice.videostart = false;
	    	    battery_on = false;
	    	    batterylevel=null;
				while(Httpthread.httpruning){}
				mMediaPlayer.stop();
		    	executeHttpGet(STOP_RECORD);
		    	while(Httpthread.httpruning){}
		    	if(XMLPull.function.getStatus()==0){
			    	Shinning.stopFlick(redShin);
		   		    redShin.setVisibility(View.GONE);
		   		    videoRecord.setBackgroundResource(R.drawable.start_shap);
		   		    isRecording = false;
		    	}
		    	XMLPull.function=null;
	    	    executeHttpGet(START_LIVE_VIEW);
	    	    while(Httpthread.httpruning){}
	    	    XMLPull.function=null;
	    	    mMediaPlayer.start();
	    	    battery_on = true;
	    	    batterylevel = new Batterylevelthread();
		 	    batterylevel.start();
		 	    	

			}
			break;
		case R.id.buttomPic://拍照
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Takes a photo on a worker thread. It switches to capture mode, captures, turns the
			// reply's path into a download URL, returns to movie mode and live view, waits 1 s,
			// then downloads the file. While recording, it only posts message 11.
			new Thread(){
				String photodownloadname;
				String photodownloadpath;

				public void run() {
					if(isRecording){
		       		   batteryhander.sendEmptyMessage(11);
					}else{
						mMediaPlayer.stop();
						log.log_str("ss", "开始拍照");
						battery_on = false;
						batterylevel=null;
						while(Httpthread.httpruning){}
						log.log_str("paizhaochenggon", "即将CAPTURE_MODE");
						executeHttpGet(CAPTURE_MODE);
						while (Httpthread.httpruning) {}
						XMLPull.function = null;
						log.log_str("paizhaochenggon", "即将START_CAPTURE");
						executeHttpGet(START_CAPTURE);
						while(Httpthread.httpruning){}
						// Status 0 on START_CAPTURE counts as success. The first entry of
						// XMLPull.myxmlLists gives the path and name, and an exception there
						// leaves ispicturesucceed false.
						if(XMLPull.function.getStatus() == 0 ){
							try{
								// 把相机返回的路径转换为下载地址
								String fpathString=XMLPull.myxmlLists.get(0).getFpathString();
								// The regex \\\\ matches one backslash. Together with removing the
								// drive prefix, a camera path such as A:\DIR\F.JPG becomes
								// /DIR/F.JPG, ready to follow WIFIAPP_DOWNLOAD.
								fpathString=fpathString.replaceAll("\\\\", "/");
								fpathString=fpathString.replaceAll("A:", "");
								log.log_str(fpathString, fpathString);
								photodownloadpath = WIFIAPP_DOWNLOAD
										+fpathString;
								photodownloadname=XMLPull.myxmlLists.get(0).getNameString();
								// downloadpro only animates the progress dialog for about 5 s; the
								// file itself is fetched later by downloadjpg.
								new Thread(new downloadpro()).start();
								ispicturesucceed=true;
								log.log_str("fpath",XMLPull.myxmlLists.get(0).getFpathString());
							}catch(Exception e){
							}	
						}else{
							ispicturesucceed=false;
						}
						XMLPull.myxmlLists=null;
						XMLPull.function=null;
						log.log_str("paizhaochenggon", "即将MOVIE_MODE");
						executeHttpGet(MOVIE_MODE);
						while(Httpthread.httpruning){}
						XMLPull.function=null;					
						log.log_str("paizhaochenggon", "即将START_LIVE_VIEW");
						executeHttpGet(START_LIVE_VIEW);
						while(Httpthread.httpruning){}
						XMLPull.function=null;
						log.log_str("paizhaochenggon", "结束START_LIVE_VIEW");
						try {
							// Waits 1 s after live view restarts before the download starts.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(ispicturesucceed){//判断返回码
							ispicturesucceed=false;
								new Thread(
										new downloadjpg(
												photodownloadpath,
												photodownloadname)
				
										).start();
						}else{
							ispicturesucceed=false;
							batteryhander.sendEmptyMessage(7);						
						}
							battery_on = true;
							batterylevel = new Batterylevelthread();
						 	batterylevel.start();
						 	mMediaPlayer.start();
						}
				}
			}.start();
			

			break;
		case R.id.voice://声音开关
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage ? R.string.deviceunconnected : R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			battery_on = false;	
			batterylevel=null;
			while(Httpthread.httpruning){}
			// When isVoice is true, MOVIE_AUDIO_ON is sent; the image and flag change even when
			// the status is not 0.
			if(isVoice){
				executeHttpGet(MOVIE_AUDIO_ON);
				while(Httpthread.httpruning){}
				if(XMLPull.function.getStatus()==0){
					Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
							Toast.LENGTH_SHORT).show();
				}
				XMLPull.function=null;
				voice.setBackgroundResource(R.drawable.voice_none_shap);
				isVoice=false;
			}else{
				executeHttpGet(MOVIE_AUDIO_OFF);
				while(Httpthread.httpruning){}
				if(XMLPull.function.getStatus()==0){
					Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
							Toast.LENGTH_SHORT).show();
				}
				XMLPull.function=null;
				voice.setBackgroundResource(R.drawable.voice_shap);
				isVoice=true;
			}
			battery_on = true;
			batterylevel = new Batterylevelthread();
		 	batterylevel.start();
		 	
			break;

		case R.id.player_overlay_play://screenshot
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Copies the SurfaceView's drawing cache onto a bitmap of the same size and saves it
			// under the current time in milliseconds; with no cache, nothing is saved.
			Bitmap bitmap = Bitmap.createBitmap(mSurface.getWidth(), mSurface.getHeight(),Bitmap.Config.ARGB_8888);// 创建一个和SurfaceView一样大小的图
	        Canvas bitCanvas = new Canvas(bitmap);//Canvas接管上面的bitMap
	        Bitmap mbitmap = mSurface.getDrawingCache(false);
	        if(mbitmap==null){
	        	log.log_str("jdoe","mbitmap == null");
	        	break;
	        }
	        
	        bitCanvas.drawBitmap(mbitmap, 0, 0, null);
	        
	        try {
				saveMyBitmap(System.currentTimeMillis()+".jpg", bitmap);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        
			break;
		case R.id.video_data://时间显示按钮
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			if(isRecording){
       		   batteryhander.sendEmptyMessage(11);
				break;
			}
			
			// Live view is stopped around the date-stamp command, and isdataon flips whether or
			// not the camera reports success; the image and toast need status 0.
			battery_on = false;
			batterylevel=null;
			while(Httpthread.httpruning){}
			mMediaPlayer.stop();
			executeHttpGet(STOP_LIVE_VIEW);
			while(Httpthread.httpruning){}		
			XMLPull.function=null;
			if(isdataon){//显示
				executeHttpGet(RECORDING_TIME_OFF);
				while (Httpthread.httpruning) {}
				if(XMLPull.function.getStatus()==0){
					batteryhander.sendEmptyMessage(6);
			    	data.setBackgroundResource(R.drawable.player_data_imprint_off);
				}
				XMLPull.function=null;
				isdataon=false;	
			}else{
				executeHttpGet(RECORDING_TIME_ON);
				while (Httpthread.httpruning) {}
				if(XMLPull.function.getStatus()==0){
				   	data.setBackgroundResource(R.drawable.player_data_imprint_on);
					batteryhander.sendEmptyMessage(6);
				}
				XMLPull.function=null;
				isdataon=true;
			}
			XMLPull.function=null;
			executeHttpGet(START_LIVE_VIEW);
			while(Httpthread.httpruning){}
			XMLPull.function=null;
			mMediaPlayer.start();
			battery_on = true;
			batterylevel = new Batterylevelthread();
		 	batterylevel.start();
		 	
			break;
		case R.id.rightVid://实时预览尺寸设置
			if(isconnectexception){
				Toast.makeText(getApplicationContext(), !changelanguage?R.string.deviceunconnected:R.string.deviceunconnected_e,
						Toast.LENGTH_SHORT).show();
				break;
			}
			if(isRecording){
       		   batteryhander.sendEmptyMessage(11);
				break;
			}
			battery_on = false;	
			batterylevel=null;
			while(Httpthread.httpruning){}
			// selected_index holds the pending live size. Cancelling leaves currentlivesize
			// unchanged.
			selected_index=currentlivesize;

			Dialog alertDialog4 = new AlertDialog.Builder(this) 
		    .setTitle(getString(changelanguage?R.string.video_livesize_e:R.string.video_livesize))
		    .setIcon(R.drawable.video_size1)
		    .setSingleChoiceItems(VIDEO_LIVE, currentlivesize, 
		      new DialogInterface.OnClickListener() {

		       public void onClick(DialogInterface dialog, int which) {
		        selected_index=which;
		        }
		    })
		    .setPositiveButton(getString(changelanguage?R.string.yes_e:R.string.yes), new DialogInterface.OnClickListener() {
		     
		     @SuppressLint("ShowToast")
			public void onClick(DialogInterface dialog, int which) {
					// Only the positive button makes the pending choice current. Live view is
					// stopped, the index is saved, VIDEO_LIVE_CMD is sent for it, and live view
					// and playback are restarted.
					currentlivesize=selected_index;
					mMediaPlayer.stop();//停止rtsp流
					executeHttpGet(STOP_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					SharedPreferences prefs=getSharedPreferences("SP_camone", Context.MODE_PRIVATE);
		    		SharedPreferences.Editor editor = prefs.edit();
		    		editor.putInt("currentlivesize", currentlivesize);
		    		editor.commit();
					executeHttpGet(VIDEO_LIVE_CMD[currentlivesize]);
					while(Httpthread.httpruning){}
					if(XMLPull.function.getStatus()==0){
						batteryhander.sendEmptyMessage(6);
					}
					XMLPull.function=null;
				executeHttpGet(START_LIVE_VIEW);
				while(Httpthread.httpruning){}
				XMLPull.function=null;
				mMediaPlayer.start();
		     }
		    })
		    .setNegativeButton(getString(changelanguage?R.string.no_e:R.string.no), new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {
		          }
		    })
		    .create();
		 alertDialog4.show();
		 battery_on = true;
		 batterylevel = new Batterylevelthread();
		 batterylevel.start();
		 
			break;

		default:
			break;
		}

	}

	/**
	 * Wires the two size lists; VidSelect and PicSelect must already be assigned. A row click
	 * sends that row's command. On status 0, it marks only that row, shows a toast and posts to
	 * size_listviewhandler so the adapters redraw on the UI thread.
	 */
	public void setListView() {
		System.out.println("执行");
		VidSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
				// Each row stops playback and live view and starts them again afterward. Row 1
				// sends MOVIE_SIZE_WVGA in between, and row 0 checks the reply to STOP_LIVE_VIEW
				// itself.
				switch (position) {
				case 0:
	    	    	mMediaPlayer.stop();
					executeHttpGet(STOP_LIVE_VIEW);
					while(Httpthread.httpruning){}
					if(XMLPull.function.getStatus()==0){
						Toast.makeText(getApplicationContext(),
								getString(changelanguage?R.string.set_successed_e:R.string.set_successed), Toast.LENGTH_SHORT)
								.show();
						for (int i = 0; i < video_currentsize.length; i++) {
							video_currentsize[i] = false;
						}
						video_currentsize[position] = true;
						 size_listviewhandler.sendEmptyMessage(0);
					}
					XMLPull.function=null;
					executeHttpGet(START_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					mMediaPlayer.start();
					break;
				case 1:
	    	    	mMediaPlayer.stop();
					executeHttpGet(STOP_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					executeHttpGet(MOVIE_SIZE_WVGA);
					while(Httpthread.httpruning){}
					if(XMLPull.function.getStatus()==0){
						Toast.makeText(getApplicationContext(),
								getString(changelanguage?R.string.set_successed_e:R.string.set_successed), Toast.LENGTH_SHORT)
								.show();
						for (int i = 0; i < video_currentsize.length; i++) {
							video_currentsize[i] = false;
						}
						video_currentsize[position] = true;
						size_listviewhandler.sendEmptyMessage(0);
					}
					XMLPull.function=null;
					executeHttpGet(START_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					mMediaPlayer.start();
					break;
				case 2:
	    	    	mMediaPlayer.stop();
					executeHttpGet(STOP_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					executeHttpGet(START_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					mMediaPlayer.start();
					break;
				case 3:
	    	    	mMediaPlayer.stop();
					executeHttpGet(STOP_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					while(Httpthread.httpruning){}
					if(XMLPull.function.getStatus()==0){
						Toast.makeText(getApplicationContext(),
								getString(changelanguage?R.string.set_successed_e:R.string.set_successed), Toast.LENGTH_SHORT)
								.show();
						for (int i = 0; i < video_currentsize.length; i++) {
							video_currentsize[i] = false;
						}
						video_currentsize[position] = true;
						size_listviewhandler.sendEmptyMessage(0);
					}
					XMLPull.function=null;
					executeHttpGet(START_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					mMediaPlayer.start();
					break;
				case 4:
	    	    	mMediaPlayer.stop();
					executeHttpGet(STOP_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					while(Httpthread.httpruning){}
					if(XMLPull.function.getStatus()==0){
						Toast.makeText(getApplicationContext(),
								getString(changelanguage?R.string.set_successed_e:R.string.set_successed), Toast.LENGTH_SHORT)
								.show();
						for (int i = 0; i < video_currentsize.length; i++) {
							video_currentsize[i] = false;
						}
						video_currentsize[position] = true;
						size_listviewhandler.sendEmptyMessage(0);
					}
					XMLPull.function=null;
					executeHttpGet(START_LIVE_VIEW);
					while(Httpthread.httpruning){}
					XMLPull.function=null;
					mMediaPlayer.start();
					break;

				default:
					break;
				}
			}
		});
		VidSelect.setAdapter(videosize_list);
		PicSelect.setAdapter(picturesize_list);
		PicSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows 0 to 7 send SIEZ_1D3M, SIEZ_VGA, SIEZ_2M, SIEZ_3M, SIEZ_5M, SIEZ_8M,
				// SIEZ_10M and SIEZ_12M; playback is not stopped for these.
				switch (position) {
				case 0:
					executeHttpGet(SIEZ_1D3M); 
					while (Httpthread.httpruning) {}
						if (XMLPull.function.getStatus() == 0) {
							Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
									Toast.LENGTH_SHORT).show();
							for (int i = 0; i < picture_currentsize.length; i++) {
								picture_currentsize[i] = false;
							}
							picture_currentsize[position] = true;
							size_listviewhandler.sendEmptyMessage(0);
						}
					XMLPull.function=null;
					break;
				case 1:
					executeHttpGet(SIEZ_VGA);
					while (Httpthread.httpruning) {}
						if (XMLPull.function.getStatus() == 0) {
							Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
									Toast.LENGTH_SHORT).show();
							for (int i = 0; i < picture_currentsize.length; i++) {
								picture_currentsize[i] = false;
							}
							picture_currentsize[position] = true;
							size_listviewhandler.sendEmptyMessage(0);
						}
					XMLPull.function=null;
					break;
				case 2:
					executeHttpGet(SIEZ_2M);
					while (Httpthread.httpruning) {}
						if (XMLPull.function.getStatus() == 0) {
							Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
									Toast.LENGTH_SHORT).show();
							for (int i = 0; i < picture_currentsize.length; i++) {
								picture_currentsize[i] = false;
							}
							picture_currentsize[position] = true;
							size_listviewhandler.sendEmptyMessage(0);
						}
					XMLPull.function=null;
					break;
				case 3:
					executeHttpGet(SIEZ_3M);
					while (Httpthread.httpruning) {}
						if (XMLPull.function.getStatus() == 0) {
							Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
									Toast.LENGTH_SHORT).show();
							for (int i = 0; i < picture_currentsize.length; i++) {
								picture_currentsize[i] = false;
							}
							picture_currentsize[position] = true;
							size_listviewhandler.sendEmptyMessage(0);
						}
					XMLPull.function=null;
					break;
				case 4:
					executeHttpGet(SIEZ_5M);
					while (Httpthread.httpruning) {}
					if (XMLPull.function.getStatus() == 0) {
						Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
								Toast.LENGTH_SHORT).show();
						for (int i = 0; i < picture_currentsize.length; i++) {
							picture_currentsize[i] = false;
						}
						picture_currentsize[position] = true;
						size_listviewhandler.sendEmptyMessage(0);
					}
					XMLPull.function=null;
					break;
				case 5:
					executeHttpGet(SIEZ_8M);
					while (Httpthread.httpruning) {}
						if (XMLPull.function.getStatus() == 0) {
							Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
									Toast.LENGTH_SHORT).show();
							for (int i = 0; i < picture_currentsize.length; i++) {
								picture_currentsize[i] = false;
							}
							picture_currentsize[position] = true;
							size_listviewhandler.sendEmptyMessage(0);
						}
					XMLPull.function=null;
					break;
				case 6:
					executeHttpGet(SIEZ_10M);
					while (Httpthread.httpruning) {}
					if (XMLPull.function.getStatus() == 0) {
						Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
								Toast.LENGTH_SHORT).show();
						for (int i = 0; i < picture_currentsize.length; i++) {
							picture_currentsize[i] = false;
						}
						picture_currentsize[position] = true;
						size_listviewhandler.sendEmptyMessage(0);
					}
					XMLPull.function=null;
					break;
				case 7:
					executeHttpGet(SIEZ_12M);
					while (Httpthread.httpruning) {}
						if (XMLPull.function.getStatus() == 0) {
							Toast.makeText(getApplicationContext(), getString(changelanguage?R.string.set_successed_e:R.string.set_successed),
									Toast.LENGTH_SHORT).show();
							for (int i = 0; i < picture_currentsize.length; i++) {
								picture_currentsize[i] = false;
							}
							picture_currentsize[position] = true;
							size_listviewhandler.sendEmptyMessage(0);
						}
					XMLPull.function=null;
					break;

				default:
					break;
				}
			}
		});
	}

/**-------------http---------------------------------------**/
    public synchronized void executeHttpGet(String httpStr) {
		// Parses the command into the shared url, raises Httpthread.httpruning and starts an
		// Httpthread for it. The flag is set before start(), so a caller spinning right after this
		// call already sees it true. The method is synchronized on the activity, the same lock
		// Batterylevelthread holds across its requests.
		try {
			url = new URL(httpStr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
    	Httpthread.httpruning=true;
		Httpthread myhttp = new Httpthread(url);	
		myhttp.start();
	}
    
		/**
		 * Two presses within 2 s finish the activity. The first press shows a toast, sets isExit
		 * and posts a delayed reset to exitHandler. A second press while isExit is still true
		 * finishes and sends a broadcast carrying lan = 3.
		 */
		public void exit() {
			if (!isExit) {
				isExit = true;
				Toast.makeText(VideoPlayerActivity.this, changelanguage?R.string.videoplayAcy_extit_toast_e:R.string.videoplayAcy_extit_toast, 500)
						.show();
				exitHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
					finish();
					Intent intent = new Intent();
					intent.putExtra("lan", 3);
					sendBroadcast(intent);
			}
		}
		
		/**
		 * Clears isExit 2 s after the first exit press, which closes the window for the second
		 * press.
		 */
		@SuppressLint("HandlerLeak")
		Handler exitHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				isExit = false;
				super.handleMessage(msg);
			};
		};
		
		/**
		 * Any content_act broadcast stops the battery thread and finishes the activity.
		 */
		class ContentReceiver extends BroadcastReceiver{
			@Override
	   		public void onReceive(Context context, Intent intent) {
				System.out.println("-->ContentReceiver接收广播");
				battery_on = false;
				finish();
			}
		}
		
		private void setContentReceiver(){
			contentReceiver = new ContentReceiver();
			IntentFilter filter=new IntentFilter();
			filter.addAction("content_act");
			registerReceiver(contentReceiver,filter);
		}
        
		/**
		 * Every 3 s, compares the current Wi-Fi network with Constant.constant_SSID and, when they
		 * differ, joins it with constant_PASSWORD as WPA; when either value is null, it turns
		 * Wi-Fi on instead. The loop has no exit, so it goes on after the activity finishes,
		 * reading whatever onDestroy wrote into Constant.
		 */
		public class connectThread extends Thread {

			@Override
			public void run() {
				while(true){
					try {						
						Thread.sleep(3000);	
						String ssid = Constant.constant_SSID;
						String pass = Constant.constant_PASSWORD;
						WifiAdmin wifiAdmin = new WifiAdmin(getApplicationContext());                 
						if(ssid !=null && pass !=null){
							log.log_str("wifiAdmin.getSSID().replace(", wifiAdmin.getSSID().replace("\"", ""));
							// Quotes are stripped from the reported name before comparing, so a
							// quoted name matches the bare one in Constant.
							if(wifiAdmin.getSSID().replace("\"", "").equals(ssid)){
								System.out.println("ConstantAcy-->已连接" + ssid);
                                }else{                                                               //连接指定wifi	
                                	try {  
                                	System.out.println("ConstantAcy-->连接wifi" + ssid);
                                	connectWifi.connect(ssid, pass, ConnectWifi.WifiCipherType.WIFICIPHER_WPA);
                                	} catch (Exception e) { 
                                		e.printStackTrace(); 
                                	} 
                                    }
                                    }else{
                                	System.out.println("ConstantAcy-->wifiinfo为空");
                                	wifiAdmin.openWifi();
                                    }            
					} 
					catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Thread.run does nothing here, since this thread was created without a
					// Runnable.
					super.run();
					log.log_str("connectwifiing");
					System.out.println("ConstantAcy--->connectThread执行中");
				}
			}
		}
		
		
		/**
		 * One cycle sends a heartbeat every 2 s and queries the camera battery after 20 of them.
		 * That makes about one battery update per 40 s, plus request time. The thread stops when
		 * it sees battery_on false or another thread in batterylevel. Each request, with its wait
		 * and its reply, holds the activity's lock, which executeHttpGet takes too, so no command
		 * is sent in the middle of it.
		 */
		public class Batterylevelthread extends Thread {

			@Override
			public void run(){
				// Makes sure message 12 is sent once per outage and message 13 only after a 12.
				boolean excep = false;//避免报两次
				// Clearing battery_on, or putting a new thread in batterylevel, stops this one at its
				// next check.
				while (battery_on) {
					try {
							// 每2秒发送一次心跳，20次之后查询一次相机电量
							int h = 0;
							while(h<20){
							try { 
								// The state checks, the heartbeat and the wait for its reply run
								// under the activity's lock. The 2 s sleep happens outside it, so
								// UI-thread commands can get in between.
								synchronized (VideoPlayerActivity.this) {
								if(battery_on && batterylevel == this){
									while(Httpthread.httpruning){}
									executeHttpGet(HEARTBEAT);
									log.log_str("http://192.168.1.254/?custom=1&cmd=3016");
									int j = 0;
									// After 41 polls of 100 ms, about 4.1 s, j passes 40. The
									// cycle count h goes back to 0, and the first time, message 12
									// reports the camera lost. The wait itself goes on until the
									// flag drops.
									while (Httpthread.httpruning) {
										Thread.sleep(100);
										j++;
										log.log_int("j大小", j);
										if (j > 40) {
											h = 0;
											if(!excep){
												excep = true;
												batteryhander.sendEmptyMessage(12);
											}
										}
									}
									try{
										// A status-0 reply after an outage sends message 13 to
										// restore playback; a missing reply throws and is ignored.
										if (XMLPull.function.getStatus() == 0) {
											if(excep){
												excep = false;
												batteryhander.sendEmptyMessage(13);
											}
										}
										XMLPull.function = null;
									}catch(Exception e){
										
									}
								}else{
									return;
								}
								}
									Thread.sleep(2000);
									h++;
									continue;

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Reached only when a sleep is interrupted; it leaves the heartbeat
							// loop and goes on to the battery query.
							break;
							}
							// Playback is stopped around the battery request and restarted after
							// it. Without a reply the last reading is sent again.
							synchronized (VideoPlayerActivity.this) {
							// Checked again under the lock, since the activity may have retired
							// this thread during the heartbeats.
							if(!battery_on || batterylevel != this){
								return;
							}
							while(Httpthread.httpruning){}
							mMediaPlayer.stop();
							executeHttpGet(GET_BATTERY);
							while(Httpthread.httpruning){}
							if(XMLPull.function!=null){
							batteryvalue=(int) XMLPull.function.getValue();
							}
							XMLPull.function=null;
							mMediaPlayer.start();
							}
							Message msg=new Message();
					    	msg.what=batteryvalue;
					    	batteryhander.sendMessage(msg);
					} catch (Exception e) {}
				}
				
			}

		}
		
/**
 * Downloads one photo from url, decodes it to a Bitmap and saves it under picname through
 * saveMyBitmap. The stream is closed even when saving fails, and any error is only printed.
 */
public class downloadjpg implements Runnable{
			String url;
			String picname;
			public downloadjpg(String myurl,String picname){
                this.url=myurl;
                this.picname=picname;
			}
			@Override
			public void run() {
				try {
					// 根据文件url连接，获得文件下载连接
					log.log_str(url, url);
					InputStream is = new URL(url).openStream();
					try {
					//把要下载的数据转换为Bitmap类型
					Bitmap tmpBitmap = BitmapFactory.decodeStream(is);
					log.log_str(url, "downloaded");
					//把下载下来的文件保存为本地的文件
					ispicturedowned=false;
					saveMyBitmap(picname,tmpBitmap);
					} finally {
					is.close();	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

/**
 * Shows the progress dialog and moves it one step every 50 ms, 100 times, then closes it: about 5
 * s in all, with no link to any transfer. The bar ends at 99, since each message 1 sets progre
 * before incrementing it.
 */
public class downloadpro implements Runnable{
	
	@Override
	public void run() {
		progressbarhandle.sendEmptyMessage(0);
		for(int i = 0; i < 100; i++)
        {
            try
            {
            	progressbarhandle.sendEmptyMessage(1);
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
		progressbarhandle.sendEmptyMessage(2);
		
		
	}
}
public class time implements Runnable{
	@Override
	public void run() {
        while(true)
        {
            try {
                Thread.sleep(1000); // sleep for 1 second
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } 
}
}

}
