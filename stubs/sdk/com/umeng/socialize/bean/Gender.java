// Stand-in for the share/sign-in SDK (not available here): a signed-in account's gender.
package com.umeng.socialize.bean;

public enum Gender {
	MALE, FEMALE
}
