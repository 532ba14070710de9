/*
 * Base type for granted entitlements, carrying a level that starts at 1.
 */
package app.billing2

abstract class Entitlement {
    var level = 1
}
