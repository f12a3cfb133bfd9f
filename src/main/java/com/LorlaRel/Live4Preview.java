/*
 * Drives a four-window live video screen. Each of four PlayerCore instances is bound to one
 * ImageView tile and one Record holding address, port, credentials, current channel and channel
 * count. onCreate loads saved records from XML files, builds the players and wires the buttons; a
 * polling thread reads every player's state each 500 ms and posts it to myhandler, which updates
 * the status bar, retries after failures, shows login errors and keeps channel counts in step with
 * the device. Touching a tile makes it the selected player (CurrentSelectPlayer), and every button
 * then acts on that player. Leaving through the back key or back button writes the four records to
 * the playbacks file and stops all players.
 */
package com.LorlaRel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.SearchSource.LocalFile;
import com.SearchSource.Utility;
import com.LorlaRel.Device.ReadRecord;
import com.LorlaRel.Device.ReadXML;
import com.LorlaRel.Device.Record;
import com.LorlaRel.Device.SaveRecord;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * Main activity of the four-window live video preview.
 */
public class Live4Preview extends Activity implements View.OnClickListener,View.OnTouchListener {
	/**
	 * Read by Option.Read in onCreate and again on every activity result; its flags choose the
	 * tile scale type, whether parser auto-check is on, and the play model handed to each
	 * PlayerCore.
	 */
	public static OptionInfo optionInfo;
	public static final int RESULT_HISTORY = 1;
	/**
	 * Request code used for every DeviceList launch; onActivityResult reapplies the chosen device
	 * when a result with this code comes back.
	 */
	public static final int RESULT_MangerDeviceList = 2;
	public static final int PASSWORD = 0;
	public static final int RESULT_SNAP = 5; 
	//---------------------------------------------------------------------------------
	public static boolean IsinPlayerView=true;
	
	private static final String LOG_TAG = "AndroidV2";
		
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "YOUR_P2P_COMPANY_IDENTITY";
	
	/**
	 * Written only by initAppData, and only when IMEILicense is true; otherwise it keeps its
	 * initial false.
	 */
	public static boolean IsHavPay = false;

	/**
	 * Command codes passed to PlayerCore.SetPtz and SetPtzEx; every movement start is paired with
	 * a later MD_STOP to end the motion.
	 */
	public static final byte MD_STOP = 0x00;					//停止
	public static final byte MD_UP = 0x09;								//向上
	public static final byte MD_DOWN = 0x0a;							//向下
	public static final byte MD_LEFT = 0x0b;							//向左
	public static final byte MD_RIGHT = 0x0c;							//向右
	public static final byte ACTION_ZOOMReduce = 0x05;
	public static final byte ACTION_ZOOMADD = 0x06;
	public static final byte ACTION_FOCUSADD = 0x07;          //聚焦＋
	public static final byte ACTION_FOCUSReduce = 0x08;    	//聚焦-
	public static final byte ACTION_Circle_Add = 0x0D;			//光圈＋
	public static final byte ACTION_Circle_Reduce = 0x0E;		//光圈-

	/**
	 * Milliseconds separating a short PTZ press from a held one: ExecuteCommand compares the
	 * release time against it and CloudThread waits this long before repeating.
	 */
	private final int DETECT_ACTION_TIME = 300;

	private ImageButton mPlay;
	private ImageButton mPause;
	private ImageButton mSnap;
	private ImageButton mSettings;
	private ImageButton mAbout;
	private ImageButton mFull;
	private ImageButton mGroup;
	private ImageButton mGroup_Back;
	private ImageButton mAlarmBt;
	private Button mPtzbtn;
	private Button SwitchBtn;
	private ImageButton mRecord;
	private AdView adView;
	public int[] playercore = new int[4];

	/**
	 * Indexed in step with IButtonPtz_List and mCHPtz, so PTZ button i sends PTZ_List[i]; the
	 * three arrays must keep the same order and all hold ten entries.
	 */
	private int[] PTZ_List = new int[] { MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT,
			ACTION_ZOOMADD, ACTION_ZOOMReduce, ACTION_FOCUSADD,
			ACTION_FOCUSReduce, ACTION_Circle_Add, ACTION_Circle_Reduce };

	private int[] IButtonPtz_List = new int[] { R.id.imgbtnUp,
			R.id.imgbtnDown, R.id.imgbtnLeft, R.id.imgbtnRight,
			R.id.imgbtnzoomIn, R.id.imgbtnzoomOut, R.id.imgbtnPullIn,
			R.id.imgbtnPullOut, R.id.imgbtnAperTure, R.id.imgbtnChanging, };

	/**
	 * Ids of the eight channel buttons, one per slot of a channel group; slot i of group g is
	 * labelled g*8+i+1.
	 */
	private int[] IButton_List = new int[] { R.id.ch1, R.id.ch2, R.id.ch3,
			R.id.ch4, R.id.ch5, R.id.ch6, R.id.ch7, R.id.ch8, };

	/**
	 * Size of a channel group; it sets the length of mCHChanel and drives all group arithmetic.
	 * Example: 20 channels give 20/8 = 2 full groups plus one for the remaining 4, so 3 groups.
	 */
	int ChannelNumEveryGroup = 8;
	/**
	 * Ten PTZ buttons, looked up from IButtonPtz_List inside llCloudPanel.
	 */
	private ImageButton[] mCHPtz = new ImageButton[10]; // 10--->cloud
	private Button[] mCHChanel = new Button[ChannelNumEveryGroup];
	/**
	 * Per player: index of the channel group now shown on the buttons. GroupNum holds the group
	 * count and ChannelNum the channel count, which starts at 24 and is replaced by the record's
	 * MaxChannel and later by the device's reported value.
	 */
	int[] mGroupNbr = new int[4];
	int[] GroupNum = new int[4];
	int[] ChannelNum = new int[4];
	public String CompanyID = "";
	/**
	 * When false, onCreate sets the ad view to GONE right after scheduling the ad load.
	 */
	public boolean BADviewEnable =true;  // view the ad
	/**
	 * Press state of the last touched channel button: true after ACTION_DOWN and false after
	 * ACTION_UP; onTouch returns it for channel-button touches.
	 */
	public boolean flag = false;  // set cur-view chanel btn clicked statu 
	/**
	 * When true, initAppData checks the phone's IMEI against SupportPhoneImei to set IsHavPay.
	 */
	public boolean IMEILicense = false;
	/**
	 * The same index 0..3 ties together mImageView, ImageLinearLayout, mPlayerCore, Player_Chanel,
	 * Player_Title, CurrentRecord and ConnectFailIndex; each index is one tile.
	 */
	public ImageView[] mImageView = new ImageView[4];
	private LinearLayout[] ImageLinearLayout = new LinearLayout[4];
	private LinearLayout[] LinearLayout_Group = new LinearLayout[2];
	/**
	 * Checked before replacing a tile's frame background, so a running animation on that tile is
	 * left in place.
	 */
	public AnimationDrawable[] rocketAnimation = new AnimationDrawable[4];
	public PlayerCore[] mPlayerCore = new PlayerCore[4];
	/**
	 * Zero-based channel each player shows; the buttons display it plus one.
	 */
	public int[] Player_Chanel = new int[4];
	public String[] Player_Title = new String[4];
	/**
	 * Saved per-tile device data; Port, CurrentC and MaxChannel are strings that are parsed with
	 * Integer.parseInt, so they must hold integer text.
	 */
	public Record[] CurrentRecord = new Record[4];
	/**
	 * Index of the selected tile, 0..3; play, pause, snap, record, PTZ and the channel buttons all
	 * act on this player.
	 */
	int CurrentSelectPlayer = 0;

	int screenWidth = 0;
	int screenHeight = 0;
	private LinearLayout mPlayLinear;
	private ImageButton btnBack; // 返回
	private TextView mTitle;
	public TextView mStatusBar;
	/**
	 * Counts consecutive connection-failure reports (state 3) per player; myhandler retries Play
	 * and resets the count once it passes five.
	 */
	public int[] ConnectFailIndex = new int[4];

	/**
	 * myhandler receives the player states posted by the polling thread and runs on the UI thread;
	 * ptzhandler receives PTZ codes from the startPtzTimer timer.
	 */
	private Handler myhandler;
	private Handler ptzhandler;
	/**
	 * volatile so the polling thread sees the false written by the back handlers, Close or
	 * onDestroy and leaves its loop.
	 */
	private volatile boolean ThreadisTrue;
	public int curposx = 0;
	public int curposy = 0;
	public int curposindex = 0;
	public int curposindexy = 0;
	public int channel = 0;
	// ---------------------------------------------------------
	private LinearLayout StatuLinear;
	private LinearLayout PlayFourViewLinear, llCloudPanel, llChannelPanel,
			llIndicator;
	private RelativeLayout rlPannel,rlTitle;
	private static String[] SupportPhoneImei = new String[] { "351822057719207",
			"57814043427858", "460004034282771" }; // 支持的Imei
	/**
	 * count, whichView, firClick and secClick detect a double tap: two ACTION_DOWN events on the
	 * same tile within 800 ms toggle between the four-tile and single-tile views.
	 */
	int count = 0;
	int whichView = 0;
	long firClick = 0;
	long secClick = 0;
	private LinearLayout playerone;
	PowerManager powerManager = null;
	/**
	 * Acquired in onResume and released in onPause, so it is held only while the activity is in
	 * the foreground.
	 */
	PowerManager.WakeLock wakeLock = null;
	/**
	 * Timer from startPtzTimer; null means no repeat is running, which lets startPtzTimer refuse
	 * to start a second one.
	 */
	private Timer time = null;
	/**
	 * Shared by successive calls of animationshow and animationmiss respectively.
	 */
	AnimationSet animationSet = new AnimationSet(true);
	AnimationSet animationSet2 = new AnimationSet(true);
	AlphaAnimation alphaAnimation = null;
	ScaleAnimation scaleAnimation = null;
	private List<View> pannelList;
	private PanelAdapter adapter;
	private ViewPager vpPannel;
	private ImageView[] imgIndicators;
	/**
	 * Set false when a PTZ press starts in ExecuteCommand and true on release or when the panel
	 * pager gets ACTION_UP; CloudThread repeats its command only while it is false.
	 */
	private boolean isStopCloudCommand = false;
	/**
	 * Time of the last PTZ ACTION_DOWN, compared with the release time in ExecuteCommand.
	 */
	private long lastTime;
	/**
	 * Per-tile recording flag set by startRecord; stopRecord(boolean) ends recording on every tile
	 * whose flag is set.
	 */
	private boolean[] isrecord;

	public Live4Preview() {
		// Field initialisers run before the constructor body, so Player_Chanel already exists here
		// and gives a length of 4.
		isrecord = new boolean[Player_Chanel.length];
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts in portrait; myhandler allows sensor rotation once a player reports playing and
		// returns to portrait when no player is playing.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.live4preview);
		try {
			// Loads the stream parser native library by absolute path under the app's data
			// directory; a failure is only logged and onCreate carries on.
			System.load("//data//data//" + getPackageName()
					+ "//lib/libAllStreamParser.so");
		} catch (UnsatisfiedLinkError ulink) {
			Log.i("HVnative====", "Can not load library");
			ulink.printStackTrace();
		}
		btnBack = (ImageButton) findViewById(R.id.imgbtnBack);
		// initAppData must run before initMyRecList, since it builds the full XML file paths that
		// initMyRecList reads from.
		btnBack.setOnClickListener(new OnBackClick());
		initAppData();
		initMyRecList();
		optionInfo = Option.Read(this);
		Intent intent = getIntent();

		channel = intent.getIntExtra("getChannel", -1);

		// Makes this activity the shared StreamData context.
		StreamData.mContext = this;// 给当前全局对象获得incontext

		mPlay = (ImageButton) findViewById(R.id.play);
		mPause = (ImageButton) findViewById(R.id.pause);
		mSnap = (ImageButton) findViewById(R.id.snap);

		mSettings = (ImageButton) findViewById(R.id.settings);
		mAlarmBt = (ImageButton) findViewById(R.id.alarm);
		llCloudPanel = (LinearLayout) findViewById(R.id.llCloudPanel);
		llChannelPanel = (LinearLayout) findViewById(R.id.llChannelPanel);
		rlPannel = (RelativeLayout) findViewById(R.id.rlPanel);
		// Both panels are taken out of rlPanel and handed to the ViewPager as its pages: page 0
		// holds the channel buttons, page 1 the PTZ buttons.
		rlPannel.removeView(llChannelPanel);
		rlPannel.removeView(llCloudPanel);
		llIndicator = (LinearLayout) findViewById(R.id.llIndictator);
		pannelList = new ArrayList<View>();
		pannelList.add(llChannelPanel);
		pannelList.add(llCloudPanel);
		// One 10x10 pixel dot per page with a 5 pixel right margin; the first dot starts in the
		// selected image because page 0 is shown first.
		imgIndicators = new ImageView[pannelList.size()];
		for (int i = 0; i < imgIndicators.length; i++) {
			imgIndicators[i] = new ImageView(this);
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
			p.rightMargin = 5;
			imgIndicators[i].setLayoutParams(p);
			llIndicator.addView(imgIndicators[i]);
		}
		imgIndicators[0].setImageResource(R.drawable.page_indicator_0);
		vpPannel = (ViewPager) findViewById(R.id.vpPannel);
		adapter = new PanelAdapter(pannelList);
		vpPannel.setAdapter(adapter);
		vpPannel.setOnPageChangeListener(new OnPageChange());
		vpPannel.setOnTouchListener(new OnPagerTouch());
		mPtzbtn = (Button) llChannelPanel.findViewById(R.id.ptzbtn);
		mRecord=(ImageButton)findViewById(R.id.live_record);
		// Found inside the channel panel, so it moves with that page of the pager.
		SwitchBtn = (Button) llChannelPanel
				.findViewById(R.id.changeChannelbtn);
		mRecord.setOnClickListener(new RecordListener());
				
			
		mAbout = (ImageButton) findViewById(R.id.about);
		mTitle = (TextView) findViewById(R.id.tvwAddressShow);
		mPlayLinear = (LinearLayout) findViewById(R.id.bottom);
		playerone = (LinearLayout) findViewById(R.id.playerone);
		PlayFourViewLinear = (LinearLayout) findViewById(R.id.Linear_Fourview);
		StatuLinear = (LinearLayout) findViewById(R.id.Statulinear);
		rlTitle=(RelativeLayout)findViewById(R.id.TitleLinear);

		mImageView[0] = (ImageView) findViewById(R.id.imageview0);
		mImageView[1] = (ImageView) findViewById(R.id.imageview1);
		mImageView[2] = (ImageView) findViewById(R.id.imageview2);
		mImageView[3] = (ImageView) findViewById(R.id.imageview3);

		ImageLinearLayout[0] = (LinearLayout) findViewById(R.id.LinearLayout_Image0);
		ImageLinearLayout[1] = (LinearLayout) findViewById(R.id.LinearLayout_Image1);
		ImageLinearLayout[2] = (LinearLayout) findViewById(R.id.LinearLayout_Image2);
		ImageLinearLayout[3] = (LinearLayout) findViewById(R.id.LinearLayout_Image3);
		LinearLayout_Group[0] = (LinearLayout) findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1] = (LinearLayout) findViewById(R.id.LinearLayout_Group1);
		// Tile 0 gets the fourview_1 frame that marks the selected tile, matching
		// CurrentSelectPlayer's initial 0.
		ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);

		mStatusBar = (TextView) findViewById(R.id.statusbar);
		// Shows the version until a player reports a state; state 0 for the selected tile restores
		// this text.
		mStatusBar.setText("v" + StreamData.versionName);
		adView = (AdView) this.findViewById(R.id.ad);
		// Hidden at start; 500 ms later an ad request goes out, and the listener makes the view
		// visible only after an ad loads and hides it again when the ad is closed.
		adView.setVisibility(View.GONE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();

				adView.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						Log.d("AdView", "onAdClosed");
						adView.setVisibility(View.GONE);
						super.onAdClosed();
					}

					@Override
					public void onAdLoaded() {
						Log.d("AdView", "onAdLoaded");
						adView.setVisibility(View.VISIBLE);
						super.onAdLoaded();
					}

					@Override
					public void onAdOpened() {
						Log.d("AdView", "onAdOpened");
						super.onAdOpened();
					}
				});
				adView.loadAd(adRequest);
			}
		}, 500);

		if (null != adView && !BADviewEnable) {
			adView.setVisibility(View.GONE);
		}
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Each tile is made visible, scaled by the option flag, routed to this activity's onTouch,
		// and its failure count reset.
		for (int i = 0; i < 4; i++) {
			mImageView[i].setVisibility(View.VISIBLE);
			if(optionInfo.IsScaleFitCenter)
			{
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			}else{
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			}
			mImageView[i].setClickable(true);
			mImageView[i].setOnTouchListener(this);
			ConnectFailIndex[i] = 0;
		}

		// One shared OnCloudClick handles all ten PTZ buttons; it finds which one was touched by
		// comparing against mCHPtz.
		OnCloudClick onCloudClick = new OnCloudClick();
		for (int i = 0; i < 10; i++) {
			mCHPtz[i] = (ImageButton) llCloudPanel
					.findViewById(IButtonPtz_List[i]);
			mCHPtz[i].setOnTouchListener(onCloudClick);
		}

		// Channel buttons use this activity's onTouch; labels 1..8 set here are relabelled below
		// for the selected player's group.
		for (int i = 0; i < ChannelNumEveryGroup; i++) {
			mCHChanel[i] = (Button) llChannelPanel
					.findViewById(IButton_List[i]);
			mCHChanel[i].setText(String.valueOf(i + 1));
			mCHChanel[i].setOnTouchListener(this);
		}

		// If the history XML is missing, an empty file is created; otherwise it is parsed into
		// myHistoryRecList. When that list is non-empty and StreamData.getChannel is -1, the first
		// entry becomes the current StreamData device, which getChannel can then play. IOException
		// is only logged.
		try {
			File file = new File(StreamData.RecordXmlname);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				FileInputStream input = new FileInputStream(file);
				StreamData.myHistoryRecList = ReadXML.ReadoutXML(input);

				if (StreamData.myHistoryRecList.size() > 0
						&& StreamData.getChannel == -1) {
					StreamData.ADDRESS = StreamData.myHistoryRecList.get(0)
							.getAd();
					StreamData.PORT = StreamData.myHistoryRecList.get(0)
							.getPt();
					StreamData.USERID = StreamData.myHistoryRecList.get(0)
							.getUn();
					StreamData.PASSWORD = StreamData.myHistoryRecList.get(0)
							.getPw();
					StreamData.SHOWNAME = StreamData.myHistoryRecList.get(0)
							.getSn();
					StreamData.MaxChannel = StreamData.myHistoryRecList.get(0)
							.getMC();
					System.out.println("Stream.Address是否重新赋值：通道数"
							+ StreamData.getChannel);
				}
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// FULL_WAKE_LOCK keeps the screen fully lit while held; onResume and onPause acquire and
		// release it.
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		try {
			// Set before the polling thread starts at the end of onCreate, so its loop runs from
			// the first pass.
			ThreadisTrue = true;
			for (int i = 0; i < 4; i++) {
				mGroupNbr[i] = 0;
				// Defaults of group 0, one group and 24 channels, overwritten from the records in
				// the next loop.
				GroupNum[i] = 1;
				ChannelNum[i] = 24;

				// Each player is built with the shared parser type; automatic parser detection is
				// on unless Supportonlyolddevice is set, and audio is closed so no tile starts
				// with sound.
				mPlayerCore[i] = new PlayerCore(this,
						StreamData.StreamParserType);
				if(!optionInfo.Supportonlyolddevice)
				{
					mPlayerCore[i].SetAutoCheckParser(true);
				}else{
					mPlayerCore[i].SetAutoCheckParser(false);
				}
				
				
				mPlayerCore[i].CloseAudio();
				CurrentRecord[i] = new Record();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The saved four-tile layout replaces the blank records only when the playbacks list holds
		// exactly four entries; any other size keeps the new empty Records.
		if (StreamData.myPlaybacksRecList.size() == CurrentRecord.length) {
			for (int i = 0; i < 4; i++) {
				CurrentRecord[i] = StreamData.myPlaybacksRecList.get(i);
			}
		}

		// Each player takes its connection data from its record. Integer.parseInt throws
		// NumberFormatException on non-integer Port, CurrentC or MaxChannel text, and nothing here
		// catches it.
		for (int i = 0; i < 4; i++) {
			mPlayerCore[i].InitParam(CurrentRecord[i].Address,
					Integer.parseInt(CurrentRecord[i].Port),
					CurrentRecord[i].UserName, CurrentRecord[i].Password, StreamData.MediaStreamType);
			mPlayerCore[i].SetCompanyIdentity(CompanyID);
			Player_Chanel[i] = Integer.parseInt(CurrentRecord[i].CurrentC);
			ChannelNum[i] = Integer.parseInt(CurrentRecord[i].MaxChannel);
			// Group count rounds up: MaxChannel 12 gives 12/8 = 1 with remainder 4, so GroupNum
			// becomes 2.
			GroupNum[i] = ChannelNum[i] / ChannelNumEveryGroup;
			if (ChannelNum[i] % ChannelNumEveryGroup != 0) {
				GroupNum[i]++;
			}

			Log.d("11111111", "CurrentRecord[i].MaxChannel is"
					+ CurrentRecord[i].MaxChannel);

			Player_Title[i] = CurrentRecord[i].ShowName;
			System.out.println("标题：" + CurrentRecord[i].ShowName);
			System.out.println("地址：" + CurrentRecord[i].Port);
			System.out.println("用户：" + CurrentRecord[i].UserName);
			// The password is written to the log masked.
			System.out.println("密码：" + "******");
			System.out.println("-------------------");

			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
		}

		if (null != mTitle) {
			mTitle.setText(Player_Title[0]);
		}

		/**
		 * @Title::按钮显示 1,2,3,4,5,6,7,8
		 */
		mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
		// Buttons are labelled for the group holding the selected player's channel. Example:
		// zero-based channel 10 is group 10/8 = 1, so the buttons read 9..16 and button 10%8 = 2
		// (label 11) gets ch_new1 and green text; the rest get ch_new2 and white.
		for (int i = 0; i < ChannelNumEveryGroup; i++) {
			mCHChanel[i].setText(String
					.valueOf((mGroupNbr[CurrentSelectPlayer]
							* ChannelNumEveryGroup + i + 1)));
			mCHChanel[i].setBackgroundResource(R.drawable.ch_new2);
			if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
					/ ChannelNumEveryGroup) {
				if (i == Player_Chanel[CurrentSelectPlayer]
						% ChannelNumEveryGroup) {
					mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
					mCHChanel[i].setTextColor(getResources().getColor(
							R.color.green));
					mTitle.setText(Player_Title[CurrentSelectPlayer]);
				} else {
					mCHChanel[i].setTextColor(getResources().getColor(
							R.color.white));
				}
			} else {
				mCHChanel[i].setTextColor(getResources().getColor(
						R.color.white));
			}
		}

		// setting
		mSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// IsinPlayerView is cleared first so the polling thread stops posting states until
				// the device list returns.
				Intent DeviceListview = new Intent(Live4Preview.this,
						DeviceList.class);
				IsinPlayerView=false;
				startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
			}
		});

		mAlarmBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LastAlarmFrame is shared PlayerCore state; a non-null Address means an alarm not
				// yet shown. Clearing Address on read shows each alarm once and lets the handler
				// drop the highlighted icon.
				if (PlayerCore.LastAlarmFrame.Address != null) {
					String IP = PlayerCore.LastAlarmFrame.Address;
					PlayerCore.LastAlarmFrame.Address = null;

					String MessageTitleTemp = getResources().getString(
							R.string.haverecivealarm);
					String MessageAddressTemp = getResources().getString(
							R.string.address);
					String MessagePortTemp = getResources().getString(
							R.string.port);
					String MessageChannelTemp = getResources().getString(
							R.string.channel);
					String MessageAlarmTypeTemp = getResources().getString(
							R.string.alarmtype);
					String MessageAlarmType = "" + PlayerCore.LastAlarmFrame.nAlarmType;

					String MessageTemp;
					// The channel is shown one-based and padded to two digits: zero-based 4 prints
					// "CH05", zero-based 11 prints "CH12".
					if ((PlayerCore.LastAlarmFrame.Channel + 1) > 9) {
						MessageTemp = MessageAddressTemp + IP + "\n"
								+ MessagePortTemp + PlayerCore.LastAlarmFrame.Port + "\n"
								+ MessageChannelTemp + ":" + "CH"
								+ (PlayerCore.LastAlarmFrame.Channel + 1) +"\n"
								+ MessageAlarmTypeTemp + ":" + MessageAlarmType;
					} else {
						MessageTemp = MessageAddressTemp + IP + "\n"
								+ MessagePortTemp + PlayerCore.LastAlarmFrame.Port + "\n"
								+ MessageChannelTemp + ":" + "CH0"
								+ (PlayerCore.LastAlarmFrame.Channel + 1) +"\n"
								+ MessageAlarmTypeTemp + ":" + MessageAlarmType;
					}

					openOptionsDialog(MessageTitleTemp, MessageTemp);

					mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);

				} else {
					Toast.makeText(Live4Preview.this, R.string.no_alarm,Toast.LENGTH_SHORT).show();
				}

			}
		});

		mPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty address means no device is assigned to the selected tile, so Play opens
				// the device list instead.
				if (CurrentRecord[CurrentSelectPlayer].Address.length() < 1) {
					Intent DeviceListview = new Intent(Live4Preview.this,
							DeviceList.class);
					IsinPlayerView=false;
					startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
				} else {
					mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
				}
			}
		});

		mPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 2: 已停止
				if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2) {
					if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
						stopRecord();
					}
					mPlayerCore[CurrentSelectPlayer].Stop();
				}
			}
		});

		// snap
		mSnap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1: 正在播放
				if (GetPlayerState(CurrentSelectPlayer) == 1) {
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						mPlayerCore[CurrentSelectPlayer].SetSnapPicture(true);
						Toast.makeText(Live4Preview.this, R.string.savetips,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Live4Preview.this, R.string.NoSdcard,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Live4Preview.this, R.string.nopictips,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		mPtzbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Live4Preview.this, AcOption.class);
				startActivity(intent);
			}
		});

		SwitchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves the channel buttons to the next group of the selected player.
				change();
			}
		});

		mAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent about = new Intent(Live4Preview.this, About.class);
					startActivity(about);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Runs on the UI thread and sends each received code to the selected player with 0 as
		// second argument.
		ptzhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mPlayerCore[CurrentSelectPlayer].SetPtz(msg.what, 0);
				super.handleMessage(msg);
			}
		};

		// Each message carries a player state in what and the player index in arg1. Status bar and
		// play/pause buttons change only for the selected player, while retries, error dialogs and
		// channel-count updates apply to whichever player sent the state.
		myhandler = new Handler() {
			// 创建一个Handler子类
			@Override
			public void handleMessage(Message msg)
			// 重载handleMessage方法
			{
				switch (msg.what) {
				case 0: // 未播放
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText("v" + StreamData.versionName);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
					break;
				case 3: // 连接服务器失败
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserverfail);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);

					}
					// The poller posts every 500 ms, so more than five failure reports (about
					// three seconds of state 3) trigger a fresh Play and reset the count.
					ConnectFailIndex[msg.arg1]++;
					if (ConnectFailIndex[msg.arg1] > 5) {
						mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],
								mImageView[msg.arg1]);	
						ConnectFailIndex[msg.arg1] = 0;
					}
					break;
				case -9: // 网络错误
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.networkerro);
					}
					// Network error, no response and exception states (-9, -10, -11) re-issue Play
					// on every report rather than waiting for a count.
					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],mImageView[msg.arg1]);
					break;
				case -11: // 异常
					Log.e("Reconect",
							"SDKError.Exception_ERRO");
					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],
							mImageView[msg.arg1]);
					break;
				case -10: // 无响应
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.noresponse);
					}
					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],mImageView[msg.arg1]);
					break;
				case 1: // 正在播放
					if (msg.arg1 == CurrentSelectPlayer) {
						// Once playing, a positive device channel count that differs from the
						// stored one replaces it: the group count is recalculated,
						// StreamData.MaxChannel updated, and each history record with the same
						// address and port gets the new MaxChannel.
						if ((mPlayerCore[msg.arg1].GetMaxChannel() > 0)
								&& (ChannelNum[msg.arg1] != mPlayerCore[msg.arg1]
										.GetMaxChannel())) {
							ChannelNum[msg.arg1] = mPlayerCore[msg.arg1]
									.GetMaxChannel();
							GroupNum[msg.arg1] = ChannelNum[msg.arg1] / ChannelNumEveryGroup;
							if (ChannelNum[msg.arg1] % ChannelNumEveryGroup != 0) {
								GroupNum[msg.arg1]++;
							}
							StreamData.MaxChannel = String
									.valueOf(ChannelNum[msg.arg1]);

							for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
								Record tmprecord = StreamData.myHistoryRecList
										.get(i);
								if (tmprecord != null
										&& tmprecord.Address
												.equals(CurrentRecord[msg.arg1].Address)
										&& tmprecord.Port
												.equals(CurrentRecord[msg.arg1].Port)) {
									tmprecord.MaxChannel = String
											.valueOf(ChannelNum[msg.arg1]);
									// Inside the loop, so the history file is rewritten once for
									// each matching record.
									SaveRecord.saveRecordXml(
											StreamData.RecordXmlname,
											StreamData.myHistoryRecList);
								}
							}
							CurrentRecord[msg.arg1].CurrentC = String
									.valueOf(Player_Chanel[msg.arg1]);
						}
						mStatusBar.setText(R.string.play);
						mPlay.setVisibility(View.GONE);
						mPause.setVisibility(View.VISIBLE);
						// The record icon follows whether the selected player is recording.
						if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()){
							mRecord.setBackgroundResource(R.drawable.live_record_selected);
						}else{
							mRecord.setBackgroundResource(R.drawable.live_record_normal);	
						}
					}

					// The alarm icon is lit while an alarm is waiting to be read through mAlarmBt.
					if (PlayerCore.LastAlarmFrame.Address != null) {
						mAlarmBt.setBackgroundResource(R.drawable.alarm_hight);
					} else {
						mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);
					}
					// Playing allows rotation; onConfigurationChanged then hides the controls in
					// landscape.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					break;
				case -1: // 密码错误
					// Login and access failures (-1 to -6, -12, -16) each show a dialog and then
					// Stop the player.
					openOptionsDialog(getResources().getString(
							R.string.passworderro));
					mPlayerCore[msg.arg1].Stop();
					break;
				case -2: // 用户不存在
					openOptionsDialog(getResources().getString(R.string.usererro));
					mPlayerCore[msg.arg1].Stop();
					break;
				case -3: // 登录失败
					openOptionsDialog(getResources().getString(R.string.loginfail));
					mPlayerCore[msg.arg1].Stop();
					break;
				case -5: // 用户被锁定
					openOptionsDialog(getResources().getString(
							R.string.LockedUser));
					mPlayerCore[msg.arg1].Stop();
					break;
				case -6: // 系统忙
					openOptionsDialog(getResources().getString(
							R.string.SystemBusy));
					mPlayerCore[msg.arg1].Stop();
					break;
				case -4: // 重复登录
					openOptionsDialog(getResources().getString(
							R.string.ReloginUser));
					mPlayerCore[msg.arg1].Stop();
					break;
			//--------------------------------------------		
				case -16: //没有权限 
					openOptionsDialog(getResources().getString(
							R.string.havenorighterro));
					mPlayerCore[msg.arg1].Stop();
					break;
				case 4: // 正在连接
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserver);
					}
					break;
				case 5: // 已连接
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.connectserversucess);
					}				
					break;
				case -12: // 无效设备
					openOptionsDialog(getResources().getString(
							R.string.invaliddevice));
					mPlayerCore[msg.arg1].Stop();
					break;
					
				case -13: // 超过最大通道数
					openOptionsDialog(getResources().getString(
							R.string.Maxchannel));

					// Runs only when the device reports a positive count that differs from the
					// stored one. Example: a device reporting 4 channels gives GroupNum 1, the
					// channel resets to 0, and the buttons show 1..8 with button 0 highlighted.
					if ((mPlayerCore[msg.arg1].GetMaxChannel() > 0)
							&& (ChannelNum[msg.arg1] != mPlayerCore[msg.arg1]
									.GetMaxChannel())) {
						// 1.获得可以打开最大通道数
						ChannelNum[msg.arg1] = mPlayerCore[msg.arg1]
								.GetMaxChannel();
						// 2.更新按钮组=
						GroupNum[msg.arg1] = ChannelNum[msg.arg1] / ChannelNumEveryGroup;
						if (ChannelNum[msg.arg1] % ChannelNumEveryGroup != 0) {
							GroupNum[msg.arg1]++;
						}
						// 3.更新通道值
						Player_Chanel[msg.arg1] = 0;
						// 4.更新通道按钮UI
						mGroupNbr[msg.arg1] = Player_Chanel[msg.arg1] / ChannelNumEveryGroup;
						for (int i = 0; i < ChannelNumEveryGroup; i++) {
							mCHChanel[i].setText(String
							.valueOf((mGroupNbr[msg.arg1] * ChannelNumEveryGroup
									+ i + 1)));
							mCHChanel[i].setBackgroundResource(R.drawable.ch_new2);
							mCHChanel[i].setTextColor(getResources().getColor(R.color.white));
							if (mGroupNbr[msg.arg1] == Player_Chanel[msg.arg1]
									/ ChannelNumEveryGroup) {
								if (i == Player_Chanel[msg.arg1]
										% ChannelNumEveryGroup) {
									mCHChanel[i]
											.setBackgroundResource(R.drawable.ch_new1);
									mCHChanel[i].setTextColor(getResources()
											.getColor(R.color.green));
								}
							}
						}
						// The new count is also written to StreamData, every matching history
						// record and the record of this tile, as in the playing case.
						StreamData.MaxChannel = String
								.valueOf(ChannelNum[msg.arg1]);
						
						for (int i = 0; i < StreamData.myHistoryRecList.size(); i++) {
							Record tmprecord = StreamData.myHistoryRecList
									.get(i);
							if (tmprecord != null
									&& tmprecord.Address
											.equals(CurrentRecord[msg.arg1].Address)
									&& tmprecord.Port
											.equals(CurrentRecord[msg.arg1].Port))
							{
								tmprecord.MaxChannel = String
										.valueOf(ChannelNum[msg.arg1]);
								SaveRecord.saveRecordXml(StreamData.RecordXmlname,
										StreamData.myHistoryRecList);
							}
						}
						CurrentRecord[msg.arg1].CurrentC = String
								.valueOf(Player_Chanel[msg.arg1]);
					}

					// The player is stopped whatever the count check found.
					mPlayerCore[msg.arg1].Stop();
					break;
				case 2: // 已停止
					if (msg.arg1 == CurrentSelectPlayer) {
						mStatusBar.setText(R.string.stop);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
					// After a stop, the screen returns to portrait only when none of the four
					// players is still playing.
					boolean HavealivePlayer = false;
					for (int i = 0; i < 4; i++) {
						if (GetPlayerState(i) == 1) {
							HavealivePlayer = true;
							break;
						}
					}
					if (HavealivePlayer == false) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		// The loop runs in GetPlayerStateThread; priority 4 is one below Thread.NORM_PRIORITY (5).
		Thread ThreadGetStatu = new Thread(new Runnable() { 
			@Override
			synchronized public void run() {
				GetPlayerStateThread();
			}
		});
		ThreadGetStatu.setPriority(4);
		ThreadGetStatu.start();

		// ------------首次进入视频，获得之前播放列表情况-----------------------
		if (StreamData.getChannel == -2 && optionInfo.IsAuto) {
			
			// With getChannel at -2 and the auto option on, every tile with a saved address starts
			// playing on entry.
			for (int i = 0; i < 4; i++) {
				if (CurrentRecord[i].Address.length() > 0) {
					mPlayerCore[i].Play(Player_Chanel[i],mImageView[i]);
				}
			}
		}
		// Runs after the players exist, so getChannel can initialise and play the selected one.
		DeviceManageGetChannel(StreamData.getChannel);
	}

	/**
	 * Any value other than -2 plays StreamData's current device on the selected tile through
	 * getChannel, then sets getChannel to -2 so later calls do nothing; getChannel's own -1 is
	 * overwritten here.
	 */
	public void DeviceManageGetChannel(int channel) {
		if (channel != -2) {
			getChannel(StreamData.getChannel);
			StreamData.getChannel = -2;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Options are read again on every return so settings changed on another screen reach all
		// four players.
		Log.e("onActivityResult ", "live4preview   resultCode" + resultCode);
		optionInfo = Option.Read(this);	
		// 每次返回后都设置一次
		for (int i = 0; i < 4; i++) {
			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
			if(optionInfo.IsScaleFitCenter)
			{
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			}else{
				mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			}
			
			
			if(!optionInfo.Supportonlyolddevice)
			{
				mPlayerCore[i].SetAutoCheckParser(true);
			}else{
				mPlayerCore[i].SetAutoCheckParser(false);
			}
		}
		System.out.println("option---onacresult------>" + optionInfo.play_style);

		// Runs on return from DeviceList or whenever getChannel is -1. Every player is
		// re-initialised from its record and players with empty titles are stopped. If StreamData
		// holds a complete device (all four strings non-empty), it is assigned to the selected
		// tile, written into its record and played.
		if (RESULT_MangerDeviceList == requestCode || StreamData.getChannel == -1) {
			try {
				IsinPlayerView=true;
				for (int i = 0; i < 4; i++) {
					Player_Title[i] = CurrentRecord[i].ShowName;
					mPlayerCore[i].InitParam(CurrentRecord[i].Address,
							Integer.parseInt(CurrentRecord[i].Port),
							CurrentRecord[i].UserName,
							CurrentRecord[i].Password,StreamData.MediaStreamType);
					if (Player_Title[i].length() < 1) {
						mPlayerCore[i].Stop();
					}
				}
				if (null != mTitle) {
					mTitle.setText(Player_Title[CurrentSelectPlayer]);
				}
				
				if (!"".equals(StreamData.SHOWNAME) && !"".equals(StreamData.ADDRESS)
						&& !"".equals(StreamData.PORT)
						&& !"".equals(StreamData.MaxChannel)) {
					Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
					if (null != mTitle) {
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					}
					// Same group arithmetic as onCreate: MaxChannel 16 gives 16/8 = 2 with no
					// remainder, so 2 groups.
					ChannelNum[CurrentSelectPlayer] = Integer
							.parseInt(StreamData.MaxChannel);
					GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
					if (ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) {
						GroupNum[CurrentSelectPlayer]++;
					}
					Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
					mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
					for (int i = 0; i < ChannelNumEveryGroup; i++) {
						mCHChanel[i].setText(String
								.valueOf((mGroupNbr[CurrentSelectPlayer]
										* ChannelNumEveryGroup + i + 1)));
						mCHChanel[i].setBackgroundResource(R.drawable.ch_new2);
						if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
								/ ChannelNumEveryGroup) {
							if (i == Player_Chanel[CurrentSelectPlayer]
									% ChannelNumEveryGroup) {
								mCHChanel[i]
										.setBackgroundResource(R.drawable.ch_new1);
								mCHChanel[i]
										.setTextColor(getResources()
												.getColor(
														R.color.green));
								mTitle.setText(Player_Title[CurrentSelectPlayer]);
							} else {
								mCHChanel[i]
										.setTextColor(getResources()
												.getColor(R.color.white));
							}
						} else {
							mCHChanel[i].setTextColor(getResources()
									.getColor(R.color.white));
						}
					}
					// The player is re-initialised before Play so it connects to the new address
					// rather than the old one.
					mPlayerCore[CurrentSelectPlayer].InitParam(
							StreamData.ADDRESS, Integer
									.parseInt(StreamData.PORT),
							StreamData.USERID, StreamData.PASSWORD,StreamData.MediaStreamType);
					CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
					CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
					CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
					CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
					CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
					CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
					CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);
					mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);

				}
			} catch (Exception ex) {

			}
		} else if (RESULT_SNAP == requestCode) {
			Log.i(LOG_TAG, "RESULT_SNAP");
		}
	}

	/**
	 * Handles tile and channel-button touches. A tile ACTION_DOWN closes all audio, selects the
	 * tile, redraws frames and channel buttons, and runs double-tap detection; a channel button
	 * ACTION_UP switches channel and plays. The result is the channel-button press state, false
	 * for tile touches, and true after opening the device list.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < 4; i++) {
				if (v == mImageView[i]) {

					for (int j = 0; j < 4; j++) {
						if (null != mPlayerCore[j]) {
							mPlayerCore[j].CloseAudio();
						}
					}
					// 点击当前窗口且未在播放(1)或启动(4)时，打开设备列表
					if (CurrentSelectPlayer == i
							&& GetPlayerState(CurrentSelectPlayer) != 1
							&& GetPlayerState(CurrentSelectPlayer) != 4) {
						Intent DeviceListview = new Intent(  				
								Live4Preview.this, DeviceList.class);
						IsinPlayerView=false;
						startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
						return true;
					}

					CurrentSelectPlayer = i;
					// A tile whose animation is running keeps its background; otherwise the
					// selected tile gets fourview_1 and the others fourview_0.
					if (rocketAnimation[i] != null) {
						if (rocketAnimation[i].isRunning() == false) {
							ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
						}
					} else {
						ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
					}
					for (int j = 0; j < 4; j++) {

						if (i != j) {
							if (rocketAnimation[j] != null) {
								if (rocketAnimation[j].isRunning() == false) {
									ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
								}
							} else {
								ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
							}
						}

					}

					if (null != mTitle) {
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
					}
					if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()){
						mRecord.setBackgroundResource(R.drawable.live_record_selected);
					}else{
						mRecord.setBackgroundResource(R.drawable.live_record_normal);	
					}
					// Buttons are relabelled for the group holding the newly selected player's
					// channel, as in onCreate.
					mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
					for (int j = 0; j < ChannelNumEveryGroup; j++) {
						mCHChanel[j].setText(String.valueOf((mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1)));
						mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
						if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ ChannelNumEveryGroup) {
							if (j == Player_Chanel[CurrentSelectPlayer]% ChannelNumEveryGroup) {
								mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
								mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
								mTitle.setText(Player_Title[CurrentSelectPlayer]);
							} else {
								mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
							}
						} else {
							mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
						}
					}

					// 全屏切换模式开始
					if (whichView == CurrentSelectPlayer) {
						count++;
					} else {
						count = 1;
						firClick = 0;
						secClick = 0;
					}
					whichView = CurrentSelectPlayer;

					if (count == 1) {
						firClick = System.currentTimeMillis();
					} else if (count >= 2) {
						secClick = System.currentTimeMillis();
						if (secClick - firClick < 800) {

							// BOneS starts true when every other tile is visible, i.e. four-tile
							// view. Toggling hides visible tiles and the other row (single view)
							// or shows hidden tiles again (back to four-tile view).
							boolean BOneS = true;
							for (int j = 0; j < 4; j++) {
								if (mImageView[j] != v
										&& mImageView[j].getVisibility() == View.GONE) {
									BOneS = false;
									break;
								}
							}
							// A playing tile toggles directly; a non-playing tile opens the device
							// list from four-tile view, or restores four-tile view from single
							// view.
							if (GetPlayerState(CurrentSelectPlayer) == 1) {
								for (int j = 0; j < 4; j++) {
									if (mImageView[j] != v) {
										if (mImageView[j].getVisibility() == View.GONE) {
											BOneS = false;
											mImageView[j].setVisibility(View.VISIBLE);
											ImageLinearLayout[j].setVisibility(View.VISIBLE);
										} else {
											mImageView[j].setVisibility(View.GONE);
											ImageLinearLayout[j].setVisibility(View.GONE);
										}
									} else {
										// A tapped tile with index 0 or 1 hides
										// LinearLayout_Group[1]; index 2 or 3 hides
										// LinearLayout_Group[0].
										if (j < 2) {
											LinearLayout_Group[1].setVisibility(View.GONE);
										} else {
											LinearLayout_Group[0].setVisibility(View.GONE);
										}
									}
								}
								if (BOneS) {
									// Entering single view gives all four frames fourview_2.
									ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
								} else {
									LinearLayout_Group[0].setVisibility(View.VISIBLE);
									LinearLayout_Group[1].setVisibility(View.VISIBLE);
								}
							} else {
								if (BOneS) {
									Intent DeviceListview =new Intent(Live4Preview.this,DeviceList.class);
									IsinPlayerView=false;
									startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
								} else {
									for (int j = 0; j < 4; j++) {
										if (mImageView[j] != v) {
											if (mImageView[j].getVisibility() == View.GONE) {
												BOneS = false;
												mImageView[j].setVisibility(View.VISIBLE);
												ImageLinearLayout[j].setVisibility(View.VISIBLE);
											} else {
												mImageView[j].setVisibility(View.GONE);
												ImageLinearLayout[j].setVisibility(View.GONE);
											}
										} else {
											if (j < 2) {
												LinearLayout_Group[1].setVisibility(View.GONE);
											} else {
												LinearLayout_Group[0].setVisibility(View.GONE);
											}
										}
									}
									if (BOneS) {
										ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
									} else {
										LinearLayout_Group[0].setVisibility(View.VISIBLE);
										LinearLayout_Group[1].setVisibility(View.VISIBLE);
									}
								}
							}
							// Counters reset after a toggle, so a third tap starts a new pair.
							count = 0;
							firClick = 0;
							secClick = 0;
						} else {
							count = 1;
							firClick = secClick;
							secClick = 0;
						}
					}
					break;
				}
			}
		}

		// State of the selected player, read once and used by both the channel and the PTZ
		// branches below.
		int ret = GetPlayerState(CurrentSelectPlayer);
		boolean Flag = false;
		for (int i = 0; i < ChannelNumEveryGroup; i++) {
			if (v == mCHChanel[i]) {
				// Zero-based channel for the touched button: button 3 in group 1 gives 3 + 1*8 =
				// 11, shown as label 12.
				int SelectChanel = i
						+ mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					System.out.println("切换通道");
					if (CurrentRecord[CurrentSelectPlayer].Address.length() < 1) {
						Intent DeviceListview = new Intent(Live4Preview.this,
								DeviceList.class);
						IsinPlayerView=false;
						startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
						
						return true;
					}
					// A new channel is played right away; touching the current channel plays only
					// if the player is not already playing, so it restarts a stopped stream.
					if (Player_Chanel[CurrentSelectPlayer] != SelectChanel) {
						Player_Chanel[CurrentSelectPlayer] = SelectChanel;
						CurrentRecord[CurrentSelectPlayer].CurrentC = String
								.valueOf(Player_Chanel[CurrentSelectPlayer]);
						mPlayerCore[CurrentSelectPlayer].Play(
								Player_Chanel[CurrentSelectPlayer],
								mImageView[CurrentSelectPlayer]);
					} else {
						Player_Chanel[CurrentSelectPlayer] = SelectChanel;
						CurrentRecord[CurrentSelectPlayer].CurrentC = String
								.valueOf(Player_Chanel[CurrentSelectPlayer]);
						if (ret != 1) {
							mPlayerCore[CurrentSelectPlayer].Play(
									Player_Chanel[CurrentSelectPlayer],
									mImageView[CurrentSelectPlayer]);
						}
					}

					// The touched button is drawn pressed on both DOWN and UP, and the loop below
					// resets the other seven.
					mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
					mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
					flag = false;

				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
					mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
					flag = true;

				}
				for (int j = 0; j < ChannelNumEveryGroup; j++) {
					if (j != i) {
						mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
						mCHChanel[j].setTextColor(getResources().getColor(
								R.color.white));
					}
				}

				Flag = flag;
				break;
			}
		}

		// While playing, a PTZ button touch sends its code on DOWN, then pauses 200 ms, and sends
		// MD_STOP on UP.
		if (ret == 1) {
			for (int i = 0; i < 10; i++) {
				if (v == mCHPtz[i]) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i],0);

						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						Log.w("test", "ptzcode is " + PTZ_List[i]);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP,0);
						Log.w("test", "STOP");

					}
					break;
				}
			}
		}
		return Flag;
	}

	/**
	 * A null player reports 0, the same value the handler treats as not playing.
	 */
	public int GetPlayerState(int i) {
		int m = 0;
		if (null != mPlayerCore[i]) {
			m = mPlayerCore[i].GetPlayerState();
		}
		return m;
	}

	/**
	 * While ThreadisTrue, posts the state of each of the four players every 500 ms, but only while
	 * IsinPlayerView is true; a new Message is built for each post. Any exception, including an
	 * interrupt during sleep, is logged and ends the loop.
	 */
	public void GetPlayerStateThread() {
		try {
			Log.i("GetPlayerStateThread first", "player statu is:");
			while (ThreadisTrue) {
				if (IsinPlayerView) {
					for (int i = 0; i < 4; i++) {
						int ret = GetPlayerState(i);

						Log.i("GetPlayerStateThread", "player statu is:" + ret);

						Message message = new Message();
						message.what = ret;
						message.arg1 = i;
						myhandler.sendMessage(message);
					}
				}

				Thread.sleep(500);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the status bar, title, channel panel, bottom bar, panel pager and
		// playerone, leaving the video area; any other orientation shows them again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			StatuLinear.setVisibility(View.GONE);
			if(null != rlTitle ){
				rlTitle.setVisibility(View.GONE);
			}
			
			if (null != llChannelPanel) {
				llChannelPanel.setVisibility(View.GONE);
			}
			if (null != mPlayLinear) {
				mPlayLinear.setVisibility(View.GONE);
			}
			
			if(null != rlPannel){
				rlPannel.setVisibility(View.GONE);
			}
			
			if (null != playerone) {
				playerone.setVisibility(View.GONE);
			}
			int i = 0;
			for (i = 0; i < 4; i++) {
				if (mImageView[i].getVisibility() != View.GONE) {
					break;
				}
			}
			for (i = 0; i < 4; i++) {
				if (mImageView[i].getVisibility() == View.VISIBLE) {
				}
			}

		} else {
			StatuLinear.setVisibility(View.VISIBLE);
			if (null != rlTitle) {
				rlTitle.setVisibility(View.VISIBLE);
			}
			if (null != llChannelPanel) {
				llChannelPanel.setVisibility(View.VISIBLE);
			}
			if (null != mPlayLinear) {
				mPlayLinear.setVisibility(View.VISIBLE);
			}
			if(null != rlPannel){
				rlPannel.setVisibility(View.VISIBLE);
			}
			
			if (null != playerone) {
				playerone.setVisibility(View.VISIBLE);
			}
			int j = 0;
			for (j = 0; j < 4; j++) {
				if (mImageView[j].getVisibility() != View.GONE) {
					break;
				}
			}
			for (j = 0; j < 4; j++) {
				if (mImageView[j].getVisibility() == View.VISIBLE) {
				}
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The back key saves the four records, stops polling, ends recordings, stops playing players
	 * and finishes; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			StreamData.myPlaybacksRecList.clear();
			for (int i = 0; i < 4; i++) {
				// add(i, ...) after clear keeps slot order, so each tile gets its own record back
				// in the next onCreate, which needs exactly four entries.
				StreamData.myPlaybacksRecList.add(i, CurrentRecord[i]);
			}
			SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,StreamData.myPlaybacksRecList);
			ThreadisTrue = false;

			
			for (int i = 0; i < 4; i++) {
				if (mPlayerCore[i].GetPlayerState() == 1) {
				
					if (mPlayerCore[i].GetIsSnapVideo()) {
						stopRecord(true);
					}
					mPlayerCore[i].Stop();
			
				}
			}
			 // A second Stop of all four players on a worker thread also reaches players that were
			 // not in state 1, such as ones still connecting.
			 Thread Threadplay = new Thread(new Runnable() {
					@Override
					synchronized public void run() {
						for (int i = 0; i < 4; i++) {
							mPlayerCore[i].Stop();
						}

					}
				});
				Threadplay.start();
				
			saveFavoriteRecord();
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Ends the polling loop when the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		ThreadisTrue = false;
		super.onDestroy();
	}

	/**
	 * Message dialog with a fixed title; OK only dismisses it.
	 */
	private void openOptionsDialog(String MessageTip) { // MessageTip:显示提示信息
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip) // MessageTip：显示为提示信息
				.setPositiveButton(
						getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * Same dialog with a caller-given title, used for alarm details.
	 */
	private void openOptionsDialog(String title, String MessageTip) { // MessageTip:显示提示信息
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(MessageTip) // MessageTip：显示为提示信息
				.setPositiveButton(
						getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {

							}
						}).show();
	}

	/**
	 * Pressing OK kills the whole process.
	 */
	private void openOptionsDialogExit(String MessageTip) { // MessageTip:显示提示信息
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).show();
	}

	/**
	 * Same save-and-stop steps as the back key, then kills the process instead of finishing the
	 * activity.
	 */
	public void Close() {
		StreamData.myPlaybacksRecList.clear();
		for (int i = 0; i < 4; i++) {
			StreamData.myPlaybacksRecList.add(i, CurrentRecord[i]);

		}
		SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
				StreamData.myPlaybacksRecList);
		ThreadisTrue = false;
		for (int i = 0; i < 4; i++) {
			if (mPlayerCore[i].GetPlayerState() == 1) {
				if (mPlayerCore[i].GetIsSnapVideo()) {
					stopRecord(true);
				}
				mPlayerCore[i].Stop();
			}
		}
		saveFavoriteRecord();
		ThreadisTrue = false;
		for (int i = 0; i < 4; i++) {
			if (mPlayerCore[i].GetPlayerState() == 1) {
				mPlayerCore[i].Stop();
			}
		}
		saveFavoriteRecord();
		// 退出应用程序
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Asks for confirmation; OK runs Close and Cancel just dismisses.
	 */
	protected void ExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.ExitMessage));
		builder.setTitle(getResources().getString(R.string.message));
		builder.setPositiveButton(getResources().getString(R.string.Okao),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Close();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.Cancel),null);
		builder.create().show();
	}

	private void saveFavoriteRecord() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The lock is held while in the foreground and released in onPause, so acquire and release
		// stay paired.
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
	}


	/**
	 * While the selected player is playing, a daemon Timer posts ptzcmd to ptzhandler at once and
	 * then every 150 ms; if a timer already exists no second one starts, and stopPtzTimer cancels
	 * it.
	 */
	private void startPtzTimer(final int ptzcmd) {
		
		if (GetPlayerState(CurrentSelectPlayer) == 1) {

			TimerTask tt = new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = ptzcmd;
					Log.w("Test", "!!!!!!!" + message.what);
					ptzhandler.sendMessage(message);
				}
			};

			if (time == null) {
				time = new Timer(true);
				time.schedule(tt, 0, 150);

			}
		}
	}

	private void stopPtzTimer() {
		if (null != time) {

			time.cancel();
			time = null;

		}

	}

	/**
	 * Keeps the dot indicator in step with the pager: every dot is reset, then the selected page's
	 * dot is marked.
	 */
	class OnPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < imgIndicators.length; i++) {
				imgIndicators[i]
						.setImageResource(R.drawable.page_indicator_1);
			}
			imgIndicators[position]
					.setImageResource(R.drawable.page_indicator_0);
		}
	}

	/**
	 * Fades in from 0 and scales up from the centre with an overshoot tension of 6 over 400 ms on
	 * the PTZ panel; animationmiss runs the reverse without overshoot.
	 */
	public void animationshow() {
		alphaAnimation = new AlphaAnimation(0, 1);
		scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		OvershootInterpolator inter = new OvershootInterpolator(6.0f);
		scaleAnimation.setInterpolator(inter);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(400);
		llCloudPanel.startAnimation(animationSet);
	}

	public void animationmiss() {
		alphaAnimation = new AlphaAnimation(1, 0);
		scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet2.addAnimation(alphaAnimation);
		animationSet2.addAnimation(scaleAnimation);
		animationSet2.setDuration(400);
		llCloudPanel.startAnimation(animationSet2);
	}

	/**
	 * Advances the selected player's buttons to the next group, wrapping. Example: GroupNum 3 and
	 * group 2 give (2+1)%3 = 0. The loop stops at the first k equal to the current group, so it
	 * moves one step; with a single group the index stays 0.
	 */
	public void change() {
		for (int k = 0; k < GroupNum[CurrentSelectPlayer]; k++) {
			if (GroupNum[CurrentSelectPlayer] == 1) {
				mGroupNbr[CurrentSelectPlayer] = 0;
			}
			if (k == mGroupNbr[CurrentSelectPlayer]) {
				mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] + 1)
						% GroupNum[CurrentSelectPlayer];
				if (mGroupNbr[CurrentSelectPlayer] > GroupNum[CurrentSelectPlayer] - 1) {
					mGroupNbr[CurrentSelectPlayer] = 0;
				}
				for (int i = 0; i < ChannelNumEveryGroup; i++) // 设置通道按钮
				{
					mCHChanel[i]
							.setText(String.valueOf((mGroupNbr[CurrentSelectPlayer]
									* ChannelNumEveryGroup + i + 1)));
					mCHChanel[i].setBackgroundResource(R.drawable.ch_new2);
					mCHChanel[i].setTextColor(getResources()
							.getColor(R.color.white));
					if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]
							/ ChannelNumEveryGroup) {
						if (i == Player_Chanel[CurrentSelectPlayer]
								% ChannelNumEveryGroup) {
							mCHChanel[i]
									.setBackgroundResource(R.drawable.ch_new1);
							mCHChanel[i].setTextColor(getResources().getColor(
									R.color.green));
							mTitle.setText(Player_Title[CurrentSelectPlayer]);
						} else {
							mCHChanel[i].setTextColor(getResources().getColor(
									R.color.white));
						}
					} else {
						mCHChanel[i].setTextColor(getResources().getColor(
								R.color.white));
					}
				}
				break;
			}
		}
	}



	/**
	 * Puts StreamData's device on the selected tile when its name, address, port and channel count
	 * are all non-empty: group math, button labels, player init, record update, then Play. Sets
	 * getChannel to -1 afterwards; any exception, such as a bad number string, ends the method
	 * silently.
	 */
	public void getChannel(int channel) {
		System.out.println(CurrentSelectPlayer + "穿過的值"+ CurrentSelectPlayer);
		try {
			IsinPlayerView=true;
			if (!"".equals(StreamData.SHOWNAME) && !"".equals(StreamData.ADDRESS)
					&& !"".equals(StreamData.PORT) && !"".equals(StreamData.MaxChannel)) {
				Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
				if (null != mTitle) {
					mTitle.setText(Player_Title[CurrentSelectPlayer]);
				}
				ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);
				GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;// 获得分组
				if (ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) {
					GroupNum[CurrentSelectPlayer]++;
				}
				Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
				mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
				for (int i = 0; i < ChannelNumEveryGroup; i++) {
					mCHChanel[i].setText(String.valueOf((mGroupNbr[CurrentSelectPlayer]* ChannelNumEveryGroup + i + 1)));
					mCHChanel[i].setBackgroundResource(R.drawable.ch_new2);
					mCHChanel[i].setTextColor(getResources().getColor(R.color.white));
					if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ ChannelNumEveryGroup) {
						if (i == Player_Chanel[CurrentSelectPlayer]% ChannelNumEveryGroup) {
							mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
							mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
							mTitle.setText(Player_Title[CurrentSelectPlayer]);
						} else {
							mCHChanel[i].setTextColor(getResources().getColor(R.color.white));
						}
					} else {
						mCHChanel[i].setTextColor(getResources().getColor(R.color.white));
					}
				}
				mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS,// 初始化参数
						Integer.parseInt(StreamData.PORT),
						StreamData.USERID, StreamData.PASSWORD,StreamData.MediaStreamType);
				CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
				CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
				CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
				CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
				CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
				CurrentRecord[CurrentSelectPlayer].CurrentC = String
						.valueOf(Player_Chanel[CurrentSelectPlayer]);
				CurrentRecord[CurrentSelectPlayer].MaxChannel = String
						.valueOf(ChannelNum[CurrentSelectPlayer]);
				System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + StreamData.ADDRESS);
				mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
				StreamData.getChannel = -1;
				
			}
		} catch (Exception ex) {}

	}
	/**
	 * Ends recording on the selected player, resets the icon and shows the save path
	 * Config.ReadyVideo.
	 */
	private void stopRecord(){
		mPlayerCore[CurrentSelectPlayer].SetSnapVideo(false);
		mRecord.setBackgroundResource(R.drawable.live_record_normal);
		Toast.makeText(Live4Preview.this,getString(R.string.saverecords)+ Config.ReadyVideo//路径 
				,Toast.LENGTH_SHORT).show();//显示提示信息
	}

	/**
	 * Ends recording on every tile flagged in isrecord, with the same icon reset and toast for
	 * each.
	 */
	private void stopRecord(boolean isClose){
		for(int i=0;i<isrecord.length;i++){
			if(isrecord[i]){
				System.out.println("MplayerCore{i}isRecord是真"+isrecord[i]+"得到相对应得I"+i);
					mPlayerCore[i].SetSnapVideo(false);
					mRecord.setBackgroundResource(R.drawable.live_record_normal);
					Toast.makeText(Live4Preview.this,getString(R.string.saverecords)+ Config.ReadyVideo//路径 
							,Toast.LENGTH_SHORT).show();//显示提示信息
				
			}
		}
	}

	/**
	 * Toggles recording on the selected player, but only when an SD card is available.
	 */
	class RecordListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(!Utility.isSDCardAvaible()){//判断SD卡是否存在
				Toast.makeText(Live4Preview.this,R.string.NoSdcard 
						, Toast.LENGTH_SHORT).show();//Toast提示信息
			}else{		
				if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()){
					stopRecord();
				}else{
					startRecord();
				}			
			}
		}
		
	}
	/**
	 * Needs the video directory to exist or be created, and the selected player to be playing and
	 * not yet recording; the loop flags and starts only the slot equal to CurrentSelectPlayer.
	 */
	private void startRecord(){		
		if(LocalFile.CreateDirectory(Config.UserVideoDir)){//创建录像目录
			if(mPlayerCore[CurrentSelectPlayer] != null && mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1
					&& !mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()){
				for(int i=0;i<Player_Chanel.length;i++){
			    	if(i == CurrentSelectPlayer){
			    		mPlayerCore[i].SetSnapVideo(true);
			    		System.out.println("录像中！！！！！！！！！！！！"+i+"当前的"+CurrentSelectPlayer);
			    		isrecord[i]=true;
						Toast.makeText(Live4Preview.this,R.string.start_record,Toast.LENGTH_SHORT).show();
				     	mRecord.setBackgroundResource(R.drawable.live_record_selected);
			    	}
			    }
					
			}else {
				Toast.makeText(Live4Preview.this,R.string.only_play_record,Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(Live4Preview.this,R.string.failrecords,Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	/**
	 * Telling a press apart by its length: a release within DETECT_ACTION_TIME (300 ms) sends the
	 * command once, waits 100 ms and stops. A longer hold is handled by CloudThread.
	 */
	private void ExecuteCommand(ImageButton btn,int action,byte command){
		// The player is taken once so the press and release checks act on the same tile.
		int lpID = CurrentSelectPlayer;
		PlayerCore player = mPlayerCore[lpID];
		if (player.GetPlayerState() == 1) {
			if (action == MotionEvent.ACTION_DOWN) {
				// Cleared before the new thread starts so its repeat loop runs until the release
				// sets it again.
				isStopCloudCommand = false;
				lastTime = System.currentTimeMillis();
				new CloudThread(command, lpID).start();
			} else if (action == MotionEvent.ACTION_UP) {
				// Ending the hold ends the repeat loop in CloudThread.
				isStopCloudCommand = true;
				long now = System.currentTimeMillis();
				// 短按：只发送一次命令后停止
				if (now - lastTime < DETECT_ACTION_TIME) {
					try {
						player.SetPtz(command, 0);
						System.out.println("云台命令:"+command);
						// The 100 ms between command and MD_STOP gives a single short movement.
						Thread.sleep(100);
						player.SetPtz(MD_STOP, 0);
					} catch (Exception e) {
						
					}
				}
			}
		}
	}
	

	/**
	 * Repeats a held PTZ command. After the DETECT_ACTION_TIME wait, each pass sends cmd, waits
	 * 500 ms and sends MD_STOP, for as long as isStopCloudCommand is false and the player is
	 * playing. Example: a 1.2 s hold runs passes at about 300 and 800 ms; the release at 1200 ms
	 * is seen after the second pass ends.
	 */
	class CloudThread extends Thread {
		private int cmd;
		private int index;

		public CloudThread(int cmd, int index) {
			this.cmd = cmd;
			this.index = index;
		}

		@Override
		public void run() {
			// Captured when the thread starts, so switching tiles during a hold does not move the
			// command to another camera.
			PlayerCore player = mPlayerCore[CurrentSelectPlayer];
			try {
				Thread.sleep(DETECT_ACTION_TIME);
			} catch (Exception e) {
			}
			
			// 长按：持续发送云台命令直到松开
			while (!isStopCloudCommand && player.GetPlayerState() == 1) {
				try {
					player.SetPtz(cmd, 0);
					System.out.println("云台命令:"+cmd);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					player.SetPtz(MD_STOP, 0);
				} catch (Exception e) {
					System.out.println("发送云台命令："+cmd+ "出错");
				}
				
			}
		}
	}
	
	/**
	 * Touch listener of the PTZ panel: while the selected player is playing, DOWN sends the
	 * button's code with 5 as second argument and pauses 200 ms, and UP sends MD_STOP with 5.
	 */
	public class OnCloudClick implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
				for (int i = 0; i < 10; i++) {
					if (v == mCHPtz[i]) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i],5);
							Log.d("云台按钮按下","发送" + PTZ_List[i] + "云台命令!");
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP,5);
							Log.d("云台按钮弹起","发送停止云台命令!");
						}
						break;
					}
				}
			}
			// Returns false so the button's own touch handling still runs.
			return false;
		}
	}
	/**
	 * Lifting a finger anywhere on the panel pager sets isStopCloudCommand, ending any held PTZ
	 * repeat; returning false leaves paging to the ViewPager.
	 */
	public class OnPagerTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				System.out.println("ViewPager面板Pannel-->DOWN");
			} else if (event.getAction() == MotionEvent.ACTION_UP){
				System.out.println("ViewPager面板Pannel-->UP");
				isStopCloudCommand = true;
			}
			
			return false;
		}
	}
	/**
	 * When IMEILicense is on, sets IsHavPay only if the device IMEI matches a SupportPhoneImei
	 * entry. It then builds the config, history and playbacks paths as "//data//data//" + package
	 * + "//" + file name, and reads the version shown in the status bar.
	 */
	private void initAppData(){			
        if(IMEILicense)   
         {  
            TelephonyManager mTelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);  
	        String imei = mTelephonyMgr.getDeviceId();
	        boolean Bfound = false;
	        for(int i=0;i<SupportPhoneImei.length;i++)
	        {
	        	if(imei!= null && imei.equals(SupportPhoneImei[i]))
	        	{
	        		IsHavPay = true;
	        		Log.e("11111111111111111","已经付款用户");
	        		Bfound = true;
					break;
	        	}
	        }
	        if(!Bfound)
	        {
	        	IsHavPay = false;
	        }
         }
	
         StreamData.ConfigXmlname = "//data//data//"+ getPackageName() +"//" + StreamData.ConfigXmlname_1;
         StreamData.RecordXmlname = "//data//data//"+ getPackageName() +"//" + StreamData.RecordXmlname_1;
         StreamData.PlaybacksXmlname = "//data//data//"+ getPackageName() +"//" + StreamData.PlaybacksXmlname_1;       
	         
        try {  
            // A missing package name leaves versionName unchanged.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);  
            StreamData.versionName = pinfo.versionName;   
        } catch (PackageManager.NameNotFoundException e) { 
        }
    } 
	/**
	 * Reads the history and playbacks lists from the paths built by initAppData, so it must run
	 * after it.
	 */
	private void initMyRecList(){
		StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
		StreamData.myPlaybacksRecList=ReadRecord.readHistoryRecord(StreamData.PlaybacksXmlname);	
	}

	/**
	 * Buttons have their own listeners, so this activity-level handler does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * The title back button runs the same save-and-stop steps as the back key before finishing.
	 */
	class OnBackClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			StreamData.myPlaybacksRecList.clear();
			for (int i = 0; i < 4; i++) {
				StreamData.myPlaybacksRecList.add(i, CurrentRecord[i]);
			}
			SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,
					StreamData.myPlaybacksRecList);
			ThreadisTrue = false;

			
			for (int i = 0; i < 4; i++) {
				if (mPlayerCore[i].GetPlayerState() == 1) {
					if (mPlayerCore[i].GetIsSnapVideo()) {
						stopRecord(true);
					}
					mPlayerCore[i].Stop();
				}
			}
			 Thread Threadplay = new Thread(new Runnable() {
					@Override
					synchronized public void run() {
						for (int i = 0; i < 4; i++) {
							mPlayerCore[i].Stop();
						}
					}
				});
				Threadplay.start();
				
			saveFavoriteRecord();
			finish();
		}
	}

}
