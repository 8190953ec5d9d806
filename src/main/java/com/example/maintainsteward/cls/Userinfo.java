package com.example.maintainsteward.cls;

/**
 * 用户信息
 */
public class Userinfo {
}
