package io.mpos.logger
