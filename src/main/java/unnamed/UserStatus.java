/*
 * Only one status is defined, ENABLE, at ordinal 0.
 */
package unnamed;

/**
 * State of a box user; FUserInfo parcels it by ordinal, so new values go at the end.
 */
public enum UserStatus {
    ENABLE
}
