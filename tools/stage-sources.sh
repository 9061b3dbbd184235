#!/usr/bin/env bash
# Hard-link src/main/java into the staged source root, less the files that left-out.txt names
# (one path a line, relative to src/main/java; '#' starts a comment).
set -euo pipefail
SRC=$1 LIST=$2 OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"
cp -al "$SRC/." "$OUT/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$LIST" | while read -r f; do if [ -n "$f" ]; then rm -f "$OUT/$f"; fi; done
