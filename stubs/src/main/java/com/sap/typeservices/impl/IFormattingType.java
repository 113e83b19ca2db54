/*
 * Stand-in for the vendor type-services library (com.sap.typeservices.impl): marks a type that
 * formats and parses values (the project's simple types implement it; no caller uses it through
 * this interface).
 */
package com.sap.typeservices.impl;

public interface IFormattingType {
}
