package com.zenlalio.android.netusermgr.service;

import com.zenlalio.android.netusermgr.beans.LoginRequestBean;
import com.zenlalio.android.netusermgr.service.IGPSLoginCallback;
import com.zenlalio.android.netusermgr.service.INetUserMgrCallback;

interface INetUserMgrBinder
{
	boolean login(in LoginRequestBean loginReqBean, INetUserMgrCallback callback);
	boolean openNetUserMgrActivity(int wndStyle, boolean autoLogin, INetUserMgrCallback callback);
	boolean gpsLogin(IGPSLoginCallback callback);
	void popConfirmOrderDlg(String recvNum);
}
