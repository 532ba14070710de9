/*
 * Event base type whose private constructor allows only nested subclasses.
 */
package app.devicedetails

abstract class DeviceDetailsEvent private constructor() {
}
