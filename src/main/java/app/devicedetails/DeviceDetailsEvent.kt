package app.devicedetails

/**
 * Abstract with a private constructor, so nothing outside this class can create it.
 */
abstract class DeviceDetailsUtils private constructor() {
}
