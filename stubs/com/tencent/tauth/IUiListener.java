package com.tencent.tauth;

/**
 * Stand-in for the QQ share SDK's result listener (the SDK is a sign-in and share service that
 * can't be had here); the app holds one but calls none of its members.
 */
public interface IUiListener {
}
