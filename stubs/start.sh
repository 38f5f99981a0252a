#!/usr/bin/env bash
# Starts the app here: builds it, then runs stubs/launcher (the phone's part), which starts the
# backend stand-in and opens the LAUNCHER activity under Robolectric, printing the screens.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=PhoneLauncher -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
    -Dsurefire.useFile=false -DredirectTestOutputToFile=false | grep -E '^(Starting|Screen|  tab)'
