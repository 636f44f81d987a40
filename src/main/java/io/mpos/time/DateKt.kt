package io.mpos.time
