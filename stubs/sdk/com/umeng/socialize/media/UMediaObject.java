// Stand-in for the share/sign-in SDK (not available here): base of the share contents.
package com.umeng.socialize.media;

public class UMediaObject {
}
