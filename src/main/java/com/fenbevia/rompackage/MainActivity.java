/*
 * Prepares and launches an emulator game from an Android activity, using a config XML, an emulator
 * APK and a ROM bundled in the app's assets. onCreate parses the config into a Component, copies
 * the APK and ROM to a GameStorageDir folder on external storage in two parallel threads, and
 * checks that both copies exist. If the emulator package is missing, it registers a package-added
 * receiver and offers the system installer; once the emulator is installed, it starts the emulator
 * activity with the ROM. onResume then watches the two processes to resume the game, relaunch it,
 * or close the launcher. Any failure ends in an exit dialog that finishes the activity.
 */
package com.fenbevia.rompackage;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.util.EncodingUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends Activity {
	private Context context=this;
	private String TAG="RomLauncher";
	/**
	 * Static, so it keeps counting across activity instances in the same process. onResume acts
	 * only once it passes 1: the resume right after onCreate gives 1 and is skipped, and returning
	 * from the emulator gives 2.
	 */
	private static int ResumeCount=0;
	private int pid_emulator=0;
	/**
	 * Assigned in onCreate before the first onResume reads it; if the constructor's own catch
	 * fires, the fields not yet parsed stay null.
	 */
	private Component comp=null;
	private boolean IsEmulatorInstalled=false;
	/**
	 * Kept so onDestroy can unregister it; it stays null when the emulator was already installed,
	 * and then unregistering is skipped.
	 */
	private InstalledBroadcastReceiver mInstalledBroadcastReceiver=null;
	//传给StartIntent,false=恢复现有的游戏界面
	private boolean ResumeGame=false;
	//传给StartIntent,true=开启新的游戏界面
	private boolean CreateGame=true;
	/**
	 * Filled by CheckProcess_IsExists when it finds the emulator process; GotoGameActivity uses it
	 * to kill a running game.
	 */
	private int pid_Emulator=0;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, and UIView calls
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		UIView();
		
		try {
			//初始化组件类
			Log.i(TAG,"1、a初始化组件类 ");
			comp=new Component("component_rom.xml");
			//执行拷贝操作
			Log.i(TAG,"2、执行拷贝操作");
			// The two copies run concurrently, and both joins finish before the existence checks,
			// so each file is either complete or its copy has already failed.
			Thread thread_rom=GetCopyThread(comp.romFilePath,comp.romFilePath_device);
			Thread thread_emulator=GetCopyThread(comp.emulator,comp.emulator_device);
			thread_rom.start();
			thread_emulator.start();
			thread_rom.join();
			thread_emulator.join();
			
			//判断操作是否成功
			Log.i(TAG,"3、检查所需要的文件是否都拷贝成功");
			// The threads return no status, so success is judged by whether both destination files
			// exist; a failed copy also posts its own exit dialog.
			boolean IsEmulatorExist=CheckFileIsExistInDevice(comp.emulator_device);
			boolean IsRomExist=CheckFileIsExistInDevice(comp.romFilePath_device);
			if(IsEmulatorExist&&IsRomExist){
				Log.i(TAG,"3-1、拷贝成功!");
			}else{
				Log.i(TAG,"3-1、拷贝失败!");
				AlertDialogExit("文件准备出错","SD卡上未发现数据文件,拷贝出错!");
				return;
			}
			
			//判断是否已经安装过此款模拟器
			Log.i(TAG,"4、判断是否安装过此款小澄模拟器");
			// Checks the emulator's package from the config, not this app's package.
			IsEmulatorInstalled=CheckIsInstall(comp.GetPackageName());
			
			if(!IsEmulatorInstalled){
				Log.i(TAG,"4-1、此小澄模拟器未安装!");
				
				//5、动态注册安装完成后的广播
				Log.i(TAG,"5-1、动态注册安装完成后的广播");
				// Registering before the install dialog appears makes sure the package-added
				// broadcast from that install reaches the receiver, which then calls
				// GotoGameActivity.
				if(!RegisterBroadcastReceiver()){
					Log.i(TAG,"5-2、注册Installed Broadcast Receiver失败!");
				}else{
					Log.i(TAG,"5-2、注册Installed Broadcast Receiver成功!");
				}
				
				//弹出对话框,准备安装模拟器
				AlertDialogInstall(comp.emulator_device);
			}else{
				Log.i(TAG,"4-1、此款小澄专属版模拟器已安装!");
				GotoGameActivity();
			}
		} catch (Exception e) {
			AlertDialogExit("onCreate()",e);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		ResumeCount++;
		// Counts as existing only when the process is foreground or perceptible, so a backgrounded
		// emulator reads as absent here. Combinations not covered by the three branches, such as
		// the emulator running without this app, do nothing.
		boolean IsEmulatorExist=CheckProcess_IsExists("com.fastemulator.gba:emulator");
		boolean IsInjectExist=CheckProcess_IsExists(comp.packageName_Inject);
		Log.i(TAG,"CheckProcess_IsExists -> com.fastemulator.gba:emulator");
		Log.i(TAG,"CheckProcess_IsExists -> "+comp.packageName_Inject);
		Log.i(TAG,"ResumeCount="+ResumeCount+",IsInjectExist="
				+IsInjectExist+",IsEmulatorExist="+IsEmulatorExist);
		
		//1、模拟器正常退出,自动复原(从最近任务启动,第二次复原)
		if(ResumeCount>1&&IsInjectExist&&IsEmulatorExist){
			StartIntent(ResumeGame);
		}
		//2、异常退出(用户手动杀死模拟器),自动复原(可能发生在游戏结束)
		if(ResumeCount>1&&IsInjectExist&&!IsEmulatorExist){
			StartIntent(CreateGame);
		}
		//3、启动器和模拟器都不在运行,退出客户端
		if(ResumeCount>1&&!IsInjectExist&&!IsEmulatorExist){
			CleanRecentlyTasks();
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG,"------------------启动器已退至后台------------------");
	}
	
	@Override
	protected void onDestroy() {		
		// Unregisters before the superclass tears the activity down.
		UnRegisterBroadcastReceiver();
		super.onDestroy();
	}
	
	/**
	 * Holds the names and paths read from the assets config. Each value comes from the first
	 * element with its tag, and a missing tag makes item(0) null, which throws into the exit
	 * dialog.
	 */
	class Component{
		private String gameName=null;
		private String emulator=null;
		private String romFilePath=null;
		private String emulator_device=null;
		private String romFilePath_device=null;
		private String packageName_Inject=null;
		private String packageName_Emulator=null;
		private String lanucherActivity_Inject=null;
		private String lanucherActivity_Emulator=null;
		
		//构造方法,解析assets中的xml配置文件
		public Component(String FileName){
			Log.i(TAG,"2-1、Component()");
			try {
				InputStream input=context.getAssets().open(FileName);
				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				DocumentBuilder db=dbf.newDocumentBuilder();
				Document doc=db.parse(input);
				Element element=doc.getDocumentElement();
				
				NodeList gameName_list=element.getElementsByTagName("gameName");
				this.gameName=gameName_list.item(0).getTextContent();
				NodeList emulator_list=element.getElementsByTagName("emulator");
				this.emulator=emulator_list.item(0).getTextContent();
				NodeList rom_list=element.getElementsByTagName("romFilePath");
				this.romFilePath=rom_list.item(0).getTextContent();
				//prod封包名得到方法
				this.packageName_Inject=getPackageName();
				NodeList packageName_Emulator_list=element.getElementsByTagName("packageName_Emulator");
				this.packageName_Emulator=packageName_Emulator_list.item(0).getTextContent();
				NodeList lanucherActivity_Inject_list=element.getElementsByTagName("lanucherActivity_Inject");
				this.lanucherActivity_Inject=lanucherActivity_Inject_list.item(0).getTextContent();
				NodeList lanucherActivity_Emulator_list=element.getElementsByTagName("lanucherActivity_Emulator");
				this.lanucherActivity_Emulator=lanucherActivity_Emulator_list.item(0).getTextContent();
				
				// Both device paths share this base; a config value "x.apk" becomes <external
				// storage>/GameStorageDir/x.apk.
				String path=Environment.getExternalStorageDirectory()+"/"+"GameStorageDir";
				
				// The directory must exist before the copy threads open their FileOutputStreams on
				// paths inside it.
				CreateGameStorageDirtory(path);
				
				this.emulator_device=path+"/"+this.emulator;
				this.romFilePath_device=path+"/"+this.romFilePath;
				
				Log.i(TAG,
						"2-1-1、gameName:"+this.gameName+"\n\r"+
						"2-1-2、emulator:"+this.emulator+"\n\r"+
						"2-1-3、romFilePath:"+this.romFilePath+"\n\r"+
						"2-1-4、packageName_Inject:"+this.packageName_Inject+"\n\r"+
						"2-1-5、packageName_Emulator:"+this.packageName_Emulator+"\n\r"+
						"2-1-6、lanucherActivity_Inject:"+this.lanucherActivity_Inject+"\n\r"+
						"2-1-7、lanucherActivity_Emulator:"+this.lanucherActivity_Emulator+"\n\r"+
						"2-1-8、emulator_device:"+this.emulator_device+"\n\r"+
						"2-1-9、romFilePath_device:"+this.romFilePath_device);
			} catch (Exception e) {
				AlertDialogExit("Component()",e);
				e.printStackTrace();
			}
		}
		
		public String GetGameActivity(){
			return this.lanucherActivity_Emulator;
		}
		/**
		 * Returns the emulator's package, used for the install check, the launch component and the
		 * install broadcast match.
		 */
		public String GetPackageName(){
			return this.packageName_Emulator;
		}
		public String GetRomFilePath(){
			return this.romFilePath;
		}
	}

	private void UIView(){
		//显示UI界面
		WebView mWebView=new WebView(context);
		try {
			InputStream input=getResources().getAssets().open("show.htm");
			// The asset is read in a single call into a buffer sized by available(), decoded as
			// UTF-8, and loaded with no base URL.
			int lenght = input.available();
            byte[]  buffer = new byte[lenght];
            input.read(buffer);  
            input.close();     
            String result = EncodingUtils.getString(buffer, "UTF-8");
            mWebView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
			setContentView(mWebView);
		} catch (Exception e) {
			AlertDialogExit("onCreate()",e);
			e.printStackTrace();
		}
	}
	
	//检查文件是否实际存在
	private boolean CheckFileIsExistInDevice(String FilePath){
		boolean res=false;
		// A null path gives false and opens the exit dialog, which onCreate then follows with its
		// own copy-failure dialog.
		if(FilePath!=null&&FilePath!=""){
			res=new File(FilePath).exists();
		}else{
			AlertDialogExit("CheckFileIsExistInDevice()","没有找到文件{"+FilePath+"},请尝试再次启动运行小澄宝可梦游戏");
		}
		return res;
	}
	
	//拷贝文件完成后的对话框
	private void AlertDialogInstall(final String ApkFilePath){
		// Only an OK button is offered, and it cannot be dismissed by touching outside. OK sends
		// ACTION_VIEW with the package-archive MIME type for the copied APK, handing it to the
		// system installer.
		AlertDialog alert=new AlertDialog.Builder(this)
		.setTitle("游戏提示你小澄游戏你觉得好玩吗？\n要时刻关注小澄游戏o")
		.setMessage("✔️游戏需要内置小澄模拟器支持✔️\n\r"
                +"🍭点击OK准备安装小澄模拟器🍭\n"
                +"🙈本人QQ：123456789🙈\n\r")
		.setNegativeButton("OK", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which){
				//安装模拟器
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(ApkFilePath)),"application/vnd.android.package-archive");  
				startActivity(intent);
			}
		}).create();
		//点击对话框外部不可取消
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
	//游戏退出的提示框
	private void AlertDialogExit(String level,Exception e){
		// A null exception gives an empty message; otherwise the dialog shows getMessage().
		String log="";
		if(e==null){
			log="";
		}else{
			log=e.getMessage();
		}
		// Every path through this dialog finishes the activity: directly, or after the feedback
		// acknowledgment.
		AlertDialog alert=new AlertDialog.Builder(this)
		.setTitle(level)
		.setMessage("\n\r"+log)
		.setNegativeButton("退出小澄宝可梦游戏", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which){
				finish();
			}
		}).setPositiveButton("反馈", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new AlertDialog.Builder(context).setMessage("谢谢您的反馈,我们会第一时间进行处理和更改.")
				.setPositiveButton("退出小澄宝可梦游戏", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create().show();
			}
		}).create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
		
	}
	//游戏退出的提示框
	private void AlertDialogExit(String level,String log){
		// The text is wrapped in an Exception so that getMessage() returns it unchanged for
		// display.
		AlertDialogExit(level,new Exception(log));
	}
	
	//创建一个文件拷贝线程
	private Thread GetCopyThread(final String filename_src,final String filename_dst){
		// Creates the thread without starting it; the caller starts and joins it.
		return new Thread(new Runnable() {		
			@Override
			public void run() {
				CopyFile2SDcard(filename_src,filename_dst);
			}
		});
	}
	//拷贝文件到SDcard
	private void CopyFile2SDcard(String fileName_src,String fileName_dst){
		InputStream input = null;
		FileOutputStream fos = null;
		try {
			// The source is an asset name and the destination an absolute path on external
			// storage.
			input = getAssets().open(fileName_src);
			fos = new FileOutputStream(fileName_dst);
			//每次拷贝1024字节
			byte[] buffer = new byte[1024];
			int len = input.read(buffer);
			// read returns -1 at end of stream, which ends the loop; a 2500-byte asset is written
			// as 1024, 1024 and 452 bytes.
			while(len > 0){
				fos.write(buffer,0,len);
				len = input.read(buffer);
			}
			fos.flush();
			input.close();
			fos.close();
		} catch (final Exception e){
			// Closing in the catch covers failures partway through, when the normal closes were
			// never reached.
			try {
				if(input!=null) input.close();
				if(fos!=null) fos.close();
			} catch (Exception e_close) {
			}
			//拷贝在子线程中执行,对话框回到UI线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialogExit("CopyFile2SDcard()",e);
				}
			});
			e.printStackTrace();
		}
	}
	//创建游戏存储文件夹(包括多级目录)
	private void CreateGameStorageDirtory(String pathName){
		File file=new File(pathName);
		if(!file.exists()){
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
	}
	//检查进程是否在前台运行
	private boolean CheckProcess_IsExists(String ProcessID){
		// The result comes from the processes whose name matches: foreground or the value 130 sets
		// true, background sets false, and other importance levels leave it unchanged. With
		// several matches, the last deciding one wins.
		boolean IsExist=false;
		ActivityManager am=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list=am.getRunningAppProcesses();
		for(RunningAppProcessInfo info:list){
			if(info.processName.equals(ProcessID)){
				//记录模拟器进程号
				if(ProcessID=="com.fastemulator.gba:emulator"){
					// Only the emulator process's pid is recorded, for a possible kill in
					// GotoGameActivity.
					pid_Emulator=info.pid;
				}
				if(info.importance==RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
					Log.i(TAG,info.processName+" --> [IMPORTANCE_BACKGROUND]"+info.importance);
					IsExist=false;
				}
				//130为旧版IMPORTANCE_PERCEPTIBLE的值
				if(info.importance==RunningAppProcessInfo.IMPORTANCE_FOREGROUND||info.importance==130){
					Log.i(TAG,info.processName+" --> [IMPORTANCE_FOREGROUND]"+info.importance);
					IsExist=true;
				}
			}
		}
		return IsExist;
	}
	//检查某个应用是否安装
	private  boolean CheckIsInstall(String packageName) {     
		boolean IsInstall=false;
		PackageManager pm=getPackageManager();
		try{        
		    // getPackageInfo throws NameNotFoundException for a package that is not installed,
		    // which the catch turns into false.
		    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			IsInstall = true;       
		} catch (NameNotFoundException e){        
			IsInstall = false;       
		}      
		return IsInstall;   
	}
	private boolean RegisterBroadcastReceiver(){
		boolean IsSuccess=false;
		/* 
		 * 动态注册安装广播Receiver
		 */
		IntentFilter mIntentFilter=new IntentFilter();
		//注册安装完成广播
		mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		/**
		 * 若未定义Scheme属性，以下三种广播无法收到：
		 * ACTION_PACKAGE_REMOVED
		 * ACTION_PACKAGE_REPLACED
		 * ACTION_PACKAGE_ADDED
		 */
		mIntentFilter.addDataScheme("package");
		mInstalledBroadcastReceiver = new InstalledBroadcastReceiver();
		//安装广播不是粘性广播,registerReceiver总是返回null;未抛出异常即注册成功
		registerReceiver(mInstalledBroadcastReceiver, mIntentFilter);
		// Reaching this line means registration did not throw, so the result is always true.
		IsSuccess=true;
		return IsSuccess;
	}
	private boolean UnRegisterBroadcastReceiver(){
		// Gives true even when no receiver was ever registered; any exception from unregistering
		// is swallowed, and the result is false.
		boolean IsSuccess=false;
		try {
			if(this.mInstalledBroadcastReceiver!=null){
				this.unregisterReceiver(mInstalledBroadcastReceiver);
			}
			IsSuccess=true;
		} catch (Exception e) {
		}
		return IsSuccess;
	}
	
	private void CleanRecentlyTasks(){
		Log.i(TAG,"模拟器、启动器都已结束,清理最近任务.");
		ActivityManager mActivityManager=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Fetches at most five recent tasks and filters out of the returned list those whose base
		// component belongs to the emulator package or to this app.
		int RecentlyTaskNum=5;
		int Flag=0;
		List<ActivityManager.RecentTaskInfo> list=mActivityManager.getRecentTasks(RecentlyTaskNum, Flag);
		String emulatorPackageName="com.fastemulator.gba";
		for(ActivityManager.RecentTaskInfo info:list){
			ComponentName componentName=info.baseIntent.getComponent();
			if (componentName != null) {
				String packageName = componentName.getPackageName();
				if(packageName==emulatorPackageName||packageName==comp.packageName_Inject){
					list.remove(info);
				}
			}
		}
	}

	/**
	 * The parameter shadows the field of the same name, so callers pass ResumeGame or CreateGame.
	 */
	private void StartIntent(boolean CreateGame){
		try {
			Intent intent=new Intent();
			intent.setComponent(new ComponentName(comp.GetPackageName(),comp.GetGameActivity()));
			// true starts a new task with the ROM as the intent data; false sends only the history
			// and home flags, with no data, so the emulator's existing screen can come forward.
			if(CreateGame){
				Log.i(TAG,"开启新的游戏界面");
				intent.setAction("android.intent.action.View");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// new activity
				intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
				// The ROM URI is rebuilt from the same base directory that Component used for
				// romFilePath_device.
				intent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/GameStorageDir/"+comp.GetRomFilePath())));
			}else{
				Log.i(TAG,"恢复现有的游戏界面");
				intent.setAction("android.intent.action.View");
				intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			}
			startActivity(intent);
			return;
		} catch (Exception e) {
			Log.i(TAG,e.getMessage());
			AlertDialogExit("StartIntent()", e);
		}
	}
	
	private void GotoGameActivity(){
		//6、正式开始游戏
		//判断是否已经开启了一个Emulator Game,com.fastemulator.gba:emulator只有在开启模拟器之后才有
		Log.i(TAG,"[?]是否已经开启了一个Emulator Game  ResumeCount="+ResumeCount);
		// If no emulator game is in the foreground, a new one starts at once; otherwise the user
		// chooses between exiting and killing the running game before relaunching.
		if(!CheckProcess_IsExists("com.fastemulator.gba:emulator")){
			Log.i(TAG,"NO.跳转到游戏界面");
			StartIntent(CreateGame);
		}else{
			Log.i(TAG,"Y.小澄提醒你：需要清理垃圾了");
			// Copied into a final local at dialog creation, because the listener cannot read a
			// changing field reliably and later checks may overwrite pid_Emulator.
			final int RuningPid=pid_Emulator;
			AlertDialog alert=new AlertDialog.Builder(context).setTitle("提示")
			.setMessage("请关闭已经打开的小澄模拟器宝可梦游戏后再次打开！\"退出:\"取消该游戏的运行."
					+"\"清理：\"关闭已经运行的游戏,并再次运行本游戏.请提前保存好已经运行的游戏的进度/特别提醒/")
			.setNeutralButton("退出小澄宝可梦游戏", new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which){
					finish();
				}
			}).setNegativeButton("清理",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i(TAG,RuningPid+" has been killed.");
					// Kills the recorded pid, then starts a fresh game with the ROM.
					android.os.Process.killProcess(RuningPid);
					StartIntent(CreateGame);
					Log.i(TAG,"7-2、清理完毕,跳转到游戏界面");
				}
			}).create();
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		}
	}
	
	private class InstalledBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// For a "package:" data URI, getSchemeSpecificPart() is the package name, so only the
			// emulator's own install continues to GotoGameActivity.
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
					&&intent.getData().getSchemeSpecificPart().equals(comp.GetPackageName())) {
			    Toast.makeText(context, "恭喜,小澄模拟器安装成功", Toast.LENGTH_SHORT).show();
				Log.i(TAG,"6、安装完成, action="+intent.getAction());
				GotoGameActivity();
			}
		}
	}
}
