// Stand-in for the share/sign-in SDK (not available here): the account a third-party sign-in returns,
// under the SDK's obfuscated names: a() nickname, c() source, d() gender, f() third-party id.
package com.umeng.socialize.bean;

public class j {
	private final String nick;
	private final String source;
	private final Gender gender;
	private final String id;

	public j(String nick, String source, Gender gender, String id) {
		this.nick = nick;
		this.source = source;
		this.gender = gender;
		this.id = id;
	}

	public String a() {
		return nick;
	}

	public String c() {
		return source;
	}

	public Gender d() {
		return gender;
	}

	public String f() {
		return id;
	}
}
