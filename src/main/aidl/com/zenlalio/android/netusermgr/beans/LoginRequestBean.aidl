package com.zenlalio.android.netusermgr.beans;

parcelable LoginRequestBean;
