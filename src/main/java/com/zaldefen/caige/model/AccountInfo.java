/*
 * Immutable holder for a user's name, password and email with getters only; values are kept
 * exactly as given, nulls included.
 */
package com.zaldefen.caige.model;

/**
 * 用户信息：用户名、密码、邮箱
 */
public class AccountInfo {
	private String name;
	private String password;
	private String email;

	public AccountInfo(String name, String password, String email) {
		this.name = name;
		this.password = password;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getEmail() {
		return email;
	}
}
