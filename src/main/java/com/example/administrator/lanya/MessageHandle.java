/*
 * Holds message codes for an Android Handler and runs a two-second blank-confirm timer: stateCheck
 * posts, cancels or restarts the delayed MSG_EMPTYSENDOPT message, and check remembers whether the
 * timer is on.
 */
package com.example.administrator.lanya;

import android.os.Handler;

public class MessageHandle extends android.os.Handler{
	public static final byte MSG_RUBBISH = 0;
	public static final byte MSG_SENDOPT = 1;//选取确认
	public static final byte MSG_CLOSETCP= 2;
	public static final byte MSG_MAINMENU= 3;//回主菜单
	public static final byte MSG_APPQUIT = 4;//关闭APP
	public static final byte MSG_EMPTYSENDOPT = 5;//空白确认
	public static final byte MSG_PROMPT = 6;//提示信息
	
	public static final byte MSG_UPDATE_FRAMES = 10;//更新图片
    public static final byte MSG_CAMERA_VIEW = 11;//摄像界面刷新
    
	
	public boolean check;
	
	//0停止,1开启,其他在开启状态下重新计时空白确认消息
	public void stateCheck(int opt) {
		if (opt == 0) {
			check = false;
			removeMessages(MSG_EMPTYSENDOPT);
		} else if (opt == 1) {
			check = true;
			sendEmptyMessageDelayed(MSG_EMPTYSENDOPT, 2000);
		} else {
			// Removing first leaves at most one pending message, so any other opt value restarts
			// the two-second count, but only while check is true.
			removeMessages(MSG_EMPTYSENDOPT);
			if (check) {
				sendEmptyMessageDelayed(MSG_EMPTYSENDOPT, 2000);
			}
		}
	}
    
    public Handler DataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				break;
		
			
			}
		};
};
}
