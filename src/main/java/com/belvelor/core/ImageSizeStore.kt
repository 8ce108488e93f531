package com.belvelor.core

/**
 * Singleton of the core component; it holds nothing yet, as nothing stores image sizes.
 */
class ImageSizeStore
