/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.rennevel.appcenter;

public abstract class CacheBase {
}
