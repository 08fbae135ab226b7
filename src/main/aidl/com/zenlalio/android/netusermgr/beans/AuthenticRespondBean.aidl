package com.zenlalio.android.netusermgr.beans;

parcelable AuthenticRespondBean;
