package com.example.maintainsteward;

/**
 * Automatically generated file. DO NOT MODIFY
 * 
 */
public final class Manifest {
	public static final class permission {
		public static final String maintainsteward = "getui.permission.GetuiService.com.example.maintainsteward";
	}
}
