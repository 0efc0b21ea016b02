// Stand-in for the update SDK (no update server here), obfuscated name: an update's description.
package com.umeng.update;

public class p {
}
