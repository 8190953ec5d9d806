package webservice;

class WalletMethods extends Methods {
}
