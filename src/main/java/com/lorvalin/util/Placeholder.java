package com.lorvalin.util;

/**
 * PLACE HOLDER
 *
 * Nothing here.
 */
class Placeholder {
}
