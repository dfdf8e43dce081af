package com.lanvezo.ott.aidl;

parcelable OttResult;
