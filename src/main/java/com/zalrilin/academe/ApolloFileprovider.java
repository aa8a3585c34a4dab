/*
 * Empty subclass of androidx FileProvider; all behaviour comes from FileProvider.
 */
package com.zalrilin.academe;

import androidx.core.content.FileProvider;

public class ApolloFileprovider extends FileProvider {
}
