/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sap.dictionary.designtime.generation;

class SimpleTypeEnumClass$1
{
}
