package com.example.maintainsteward.uitl;

/**
 * 生日选择
 */
public class SelectBirthday {
}
