package webservice;

class OrderMethods extends Methods {
}
