package com.sylatix.terminalsdk.objects;

/** What a byte string given to TLVUtility holds: TLV and TDO data objects, or T, tags only. */
public enum ContentType { TLV, T, TDO }
