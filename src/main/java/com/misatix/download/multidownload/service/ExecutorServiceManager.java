/*
 * Declares an empty public class in the download service package, with no members.
 */
package com.misatix.download.multidownload.service;

public class ExecutorServiceManager {
}
