#!/bin/bash
# Unpacks every AAR listed in $1/aars.txt: classes.jar and libs/*.jar into $1/classes (for javac, kotlinc and
# Surefire), the whole AAR into $1/aars/<n>-<name> (res/ and R.txt for aapt), in class-path order.
set -e
target=$1
rm -rf "$target/aars"
mkdir -p "$target/classes" "$target/aars"
n=0
tr ':' '\n' < "$target/aars.txt" | while read -r aar; do
  [ -n "$aar" ] || continue
  n=$((n + 1))
  dir="$target/aars/$(printf %03d $n)-$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*.version' 'META-INF/MANIFEST.MF'; fi
  for jar in "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x "META-INF/MANIFEST.MF"; fi
  done
done
