package com.zenlalio.android.netusermgr.service;

interface IGPSLoginCallback
{
	void actionGPSLoginResult(int loginResult);
}
