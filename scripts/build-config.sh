#!/bin/bash
# Writes com.fennotra.news.BuildConfig, the settings the app reads, from the pom's properties.
# usage: build-config.sh <out dir> NAME=type:value...   (type: String or boolean)
set -euo pipefail
OUT=$1/com/fennotra/news; shift
mkdir -p "$OUT"
{
  echo "package com.fennotra.news;"
  echo
  echo "/** Made by the build (scripts/build-config.sh) from the pom's properties. */"
  echo "public final class BuildConfig {"
  for field in "$@"; do
    name=${field%%=*}; rest=${field#*=}; type=${rest%%:*}; value=${rest#*:}
    [ "$type" = String ] && value="\"$value\""
    echo "  public static final $type $name = $value;"
  done
  echo "}"
} > "$OUT/BuildConfig.java"
