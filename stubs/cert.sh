#!/usr/bin/env bash
# Stand-in for the app's backend: makes the HTTPS key store of the backend stand-in
# (target/stub-certs/server.p12, self-signed for every host of stubs/hosts) and a trust store with
# its certificate (target/stub-certs/trust.jks) for -Djavax.net.ssl.trustStore. Idempotent.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/stub-certs pass=energystub
if [ -s $dir/server.p12 ] && [ -s $dir/trust.jks ] && [ $dir/server.p12 -nt stubs/hosts ]; then exit 0; fi
mkdir -p $dir
rm -f $dir/server.p12 $dir/trust.jks $dir/server.crt
hosts=$(grep -v '^#' stubs/hosts | cut -d' ' -f2-)
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
dname=$(for h in $hosts; do printf 'CN=%s, ' "$h"; done)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "${dname%, }" \
  -ext "SAN=$san" -keystore $dir/server.p12 -storetype PKCS12 -storepass $pass -keypass $pass
keytool -exportcert -rfc -alias backend -keystore $dir/server.p12 -storepass $pass -file $dir/server.crt
keytool -importcert -noprompt -alias backend -file $dir/server.crt -keystore $dir/trust.jks -storetype JKS -storepass $pass
