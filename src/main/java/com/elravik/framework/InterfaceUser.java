package com.elravik.framework;

/**
 * Marks a user (login) plugin.
 */
public interface InterfaceUser {
}
