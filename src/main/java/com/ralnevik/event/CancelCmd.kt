/*
 * Empty class with no fields or behavior, usable only as a type.
 */
package com.ralnevik.event

class CancelCmd
