package com.zenlalio.android.netusermgr.service;

import com.zenlalio.android.netusermgr.beans.AuthenticRespondBean;

interface INetUserMgrCallback
{
	void actionLoginResult(int loginResult, in List<AuthenticRespondBean> listResp);
}
