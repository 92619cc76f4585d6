/*
 * Stand-in for xUtils 2's DbException (no registry serves xUtils): what DbUtils throws when
 * the local store fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
