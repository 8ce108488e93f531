/*
 * Command object holding one immutable flag, reverse, and nothing else.
 */
package com.ralnevik.event

class DimCmd(val reverse: Boolean)
